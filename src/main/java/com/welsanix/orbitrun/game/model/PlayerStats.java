package com.welsanix.orbitrun.game.model;

/**
 * Everything kept about the player across runs.
 */
public class PlayerStats {
    public int bestScore;
    public long totalScore;
    public Achievements achievements = new Achievements();
    public GameServiceQueue gameServiceQueue = new GameServiceQueue();
}
