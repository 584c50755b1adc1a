/*
 * Sets the wall pace, spacing, rotation and colour index at game start, and raises them at fixed
 * scores. Each tier keeps wallDistance at twice framesPerWall. That matches the 2 degrees per step
 * that PlayerController gives the player, so walls are laid about as fast as the player travels.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.orbitrun.game.model.Game;

public class DifficultyController {
    private final Game game;

    public DifficultyController(Game game) {
        this.game = game;
    }

    public void startGame() {
        game.color = 0;
        game.framesPerWall = 30;
        game.wallDistance = 60;
        game.nextWallAt = 90;
        game.wallRotation = 0;
    }

    public void step() {
        if (game.events.justScored) {
            // Each check matches one exact score, and a point adds one, so each tier applies once
            // per game; the score 2 tier also moves the next wall back to 90 degrees.
            if (game.gameStats.score == 2) {
                game.framesPerWall = 20;
                game.wallDistance = 40;
                game.nextWallAt = 90;
            }
            if (game.gameStats.score == 5) {
                game.wallRotation = 0.10f;
            }
            if (game.gameStats.score == 10) {
                game.color = 1;
                game.framesPerWall = 18;
                game.wallDistance = 36;
            }
            if (game.gameStats.score == 20) {
                game.color = 2;
                game.framesPerWall = 17;
                game.wallDistance = 34;
            }
            if (game.gameStats.score == 30) {
                game.color = 3;
                game.framesPerWall = 16;
                game.wallDistance = 32;
                game.wallRotation = 0.20f;
            }
            if (game.gameStats.score == 40) {
                game.color = 4;
                game.framesPerWall = 15;
                game.wallDistance = 30;
            }
            if (game.gameStats.score == 50) {
                game.color = 5;
                game.framesPerWall = 14;
                game.wallDistance = 28;
            }
        }
    }
}
