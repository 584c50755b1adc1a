package com.welsanix.orbitrun.game.model;

/**
 * Which side of the orbit the player or a wall is on.
 */
public enum Side {
    INNER, OUTER
}
