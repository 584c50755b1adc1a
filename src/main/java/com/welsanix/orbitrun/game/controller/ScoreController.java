/*
 * Awards one point per lap each time the player's angle passes 270 degrees, and runs a progress
 * value that restarts at zero on each point.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.orbitrun.game.logic.PlayerStatsUpdater;
import com.welsanix.orbitrun.game.model.Game;

public class ScoreController {
    private final Game game;
    private final PlayerStatsUpdater playerStatsUpdater;
    private boolean canScore;

    public ScoreController(Game game) {
        this.game = game;
        this.playerStatsUpdater = new PlayerStatsUpdater(game.gameStats, game.playerStats);
    }

    public void startGame() {
        canScore = false;
        game.scoredProgress = 1;
    }

    public void step() {
        // canScore is only set once the angle is below 270, so a start at 270 scores nothing until
        // a full lap: 270, 272 ... 358, then 0 arms it, and 272 scores.
        if (game.player.d > 270 && canScore) {
            canScore = false;
            game.gameStats.score++;
            game.events.justScored = true;
            playerStatsUpdater.update();
            game.scoredProgress = 0;
        }

        if (game.player.d < 270 && !canScore) {
            canScore = true;
        }

        // After a point, scoredProgress climbs by 1/30 per step back to 1.
        if (game.scoredProgress < 1) {
            game.scoredProgress += 1.0f / 30;
        }
    }
}
