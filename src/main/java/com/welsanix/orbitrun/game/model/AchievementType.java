/*
 * Score achievements, each paired with the id used for it on the game service.
 */
package com.welsanix.orbitrun.game.model;

public enum AchievementType {
    GAME_POINTS_10("YOUR_ACHIEVEMENT_10_POINTS_ID"),
    GAME_POINTS_20("YOUR_ACHIEVEMENT_20_POINTS_ID"),
    GAME_POINTS_30("YOUR_ACHIEVEMENT_30_POINTS_ID"),
    GAME_POINTS_40("YOUR_ACHIEVEMENT_40_POINTS_ID"),
    GAME_POINTS_50("YOUR_ACHIEVEMENT_50_POINTS_ID"),
    GAME_POINTS_100("YOUR_ACHIEVEMENT_100_POINTS_ID");

    /**
     * Achievements stores the constant's name, not this id.
     */
    private final String gameServiceId;

    AchievementType(String gameServiceId) {
        this.gameServiceId = gameServiceId;
    }

    public String getGameServiceId() {
        return gameServiceId;
    }
}
