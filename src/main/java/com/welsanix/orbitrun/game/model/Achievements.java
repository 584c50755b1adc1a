/*
 * Keeps unlocked achievements as enum names in a list, so a type can be checked and added by name.
 */
package com.welsanix.orbitrun.game.model;

import java.util.ArrayList;

/**
 * The unlocked achievements, by name.
 */
public class Achievements {
    public ArrayList<String> unlocked = new ArrayList<String>();

    public boolean isLocked(AchievementType type) {
        return !unlocked.contains(type.toString());
    }

    public void unlock(AchievementType type) {
        // The check makes unlock add a given name at most once.
        if (isLocked(type)) {
            unlocked.add(type.toString());
        }
    }
}
