/*
 * Maintains the ring of walls each step. It sets the wall 30 degrees behind the player to shrink
 * and lays a new wall at a fixed spacing every few frames. It moves growing and shrinking walls a
 * tenth per step, and rotates the ring once rotation is on. Pace and spacing come from the fields
 * that DifficultyController sets.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.model.Player;
import com.welsanix.orbitrun.game.model.Side;
import com.welsanix.orbitrun.game.model.Wall;
import com.welsanix.orbitrun.game.model.Walls;

import java.util.Random;

public class WallController {
    private final Game game;
    private final Walls walls;
    private final Player player;
    private final Random random;

    public WallController(Game game) {
        this.game = game;
        this.walls = game.walls;
        this.player = game.player;
        this.random = new Random();
    }

    public void step() {
        clearWalls();
        makeWalls();
        growAndShrinkWalls();

        if (game.wallRotation > 0) {
            walls.rotateClockwise(game.wallRotation);
        }
    }

    public void startGame() {
        walls.zeroAll();
    }

    private void clearWalls() {
        Wall wall = game.walls.getWall(player.d - 30);
        // Only walls that still have height are sent to shrink.
        if (wall.height > 0) {
            wall.state = Wall.State.SHRINK;
        }
    }

    private void makeWalls() {
        game.wallFrame++;
        if (game.wallFrame >= game.framesPerWall) {
            // With the start values, walls go at 90, 150, 210 and so on, wrapping past 360.
            float d = game.nextWallAt;
            Wall wall = walls.getWall(d);
            wall.height = 0.1f;
            wall.state = Wall.State.GROW;
            // Each new wall picks its side at random, so either track may be blocked.
            wall.side = random.nextInt(2) == 0 ? Side.INNER : Side.OUTER;

            game.wallFrame = 0;
            game.nextWallAt = (game.nextWallAt + game.wallDistance) % 360;
        }
    }

    private void growAndShrinkWalls() {
        for (int i = 0 ; i < walls.size ; i++) {
            Wall wall = walls.walls[i];
            if (wall.state == Wall.State.GROW) {
                wall.height += 0.1f;
                // Height is clamped at exactly 1 and the state ends as NONE; shrinking likewise
                // clamps at 0.
                if (wall.height >= 1) {
                    wall.height = 1;
                    wall.state = Wall.State.NONE;
                }
            } else if (wall.state == Wall.State.SHRINK) {
                wall.height -= 0.1f;
                if (wall.height <= 0) {
                    wall.height = 0;
                    wall.state = Wall.State.NONE;
                }
            }
        }
    }
}
