/*
 * Moves the player around the ring by its angular speed each step and checks it against the wall
 * at its angle. It also switches the player between the inner and outer track on request, playing
 * sounds for swaps and crashes.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.model.Player;
import com.welsanix.orbitrun.game.model.Side;
import com.welsanix.orbitrun.game.model.Wall;
import com.welsanix.orbitrun.game.soundsplayer.SoundsPlayer;

import java.util.Random;

public class PlayerController {
    private final Game game;
    private final SoundsPlayer soundsPlayer;
    private final Player player;
    private final Random random;

    public PlayerController(Game game, SoundsPlayer soundsPlayer) {
        this.game = game;
        this.soundsPlayer = soundsPlayer;
        this.player = game.player;
        this.random = new Random();
    }

    public void step() {
        // The angle wraps into 0 to 360: from 358 at speed 2 it becomes 0.
        player.d = (player.d + player.v) % 360;
        checkCollision();
    }

    public void startGame() {
        player.d = 270;
        player.v = 2.0f;
        player.side = Side.OUTER;
    }

    public void switchSide() {
        if (!game.isStateFinishing()) {
            player.side = player.side == Side.OUTER ? Side.INNER : Side.OUTER;
            soundsPlayer.addSwap();
        }
    }

    private void checkCollision() {
        Wall wall = game.walls.getWall(player.d);
        // A crash needs a wall with any height at the player's angle on the same side; being on
        // the other side passes it.
        if (wall.height != 0 && wall.side == game.player.side) {
            game.events.justCollided = true;
            soundsPlayer.addCrash();
        }
    }
}
