/*
 * Score of the current run and of the last one; set copies both fields from another instance.
 */
package com.welsanix.orbitrun.game.model;

public class GameStats {
    public int score;
    public int lastScore;

    public void set(GameStats other) {
        score = other.score;
        lastScore = other.lastScore;
    }
}
