package com.welsanix.orbitrun.game.model;

public class Wall {
    public enum State {
        NONE, GROW, SHRINK
    }

    /**
     * Angle where the wall starts; it spans Walls.WALL_WIDTH degrees from here.
     */
    public float d;
    /**
     * 0 is no wall, 1 a full one.
     */
    public float height;
    public Side side = Side.OUTER;
    public State state = State.NONE;
}
