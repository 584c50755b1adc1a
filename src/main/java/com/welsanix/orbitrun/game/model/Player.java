package com.welsanix.orbitrun.game.model;

public class Player {
    /**
     * Angle on the orbit in degrees, 0 to 360.
     */
    public float d;
    /**
     * Degrees moved each step.
     */
    public float v;
    public Side side = Side.OUTER;
}
