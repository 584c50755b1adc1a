package com.welsanix.orbitrun.game.model;

import java.util.ArrayList;

/**
 * What waits to be sent to the game service: the best score (0 for none) and achievement names.
 */
public class GameServiceQueue {
    public int score;
    public ArrayList<String> achievements = new ArrayList<String>();
}
