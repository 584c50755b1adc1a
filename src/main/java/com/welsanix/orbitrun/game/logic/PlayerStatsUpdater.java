/*
 * Carries one game's score into the lasting player stats each time a point is scored. It adds the
 * gain since the last call to the total, raises the best score, and raises the score queued for
 * the game service.
 */
package com.welsanix.orbitrun.game.logic;

import com.welsanix.orbitrun.game.model.GameStats;
import com.welsanix.orbitrun.game.model.PlayerStats;

public class PlayerStatsUpdater {
    private final GameStats gameStats;
    private final PlayerStats playerStats;
    private final GameStats lastStats;

    public PlayerStatsUpdater(GameStats gameStats, PlayerStats playerStats) {
        this.gameStats = gameStats;
        this.playerStats = playerStats;
        this.lastStats = new GameStats();
    }

    public void update() {
        // A new game starts again from zero, so its gain counts from zero too.
        if (gameStats.score < lastStats.score) {
            lastStats.score = 0;
        }

        // Example: after the last game ended at 9, a new score of 1 is below it, so the gain is 1
        // minus 0.
        playerStats.totalScore += gameStats.score - lastStats.score;

        if (gameStats.score > playerStats.bestScore) {
            playerStats.bestScore = gameStats.score;
        }

        if (playerStats.gameServiceQueue.score < gameStats.score) {
            playerStats.gameServiceQueue.score = gameStats.score;
        }

        lastStats.set(gameStats);
    }
}
