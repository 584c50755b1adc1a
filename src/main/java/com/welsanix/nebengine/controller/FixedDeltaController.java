package com.welsanix.nebengine.controller;

/**
 * Turns variable frame times into fixed steps of 1/60 s.
 */
public abstract class FixedDeltaController {
	private static final float FIXED_DELTA = 1f / 60f;
	private float accumulator;
	private boolean bugFixed;

	/**
	 * Runs step once for each whole 1/60 s in the time passed. With the fix the remainder carries
	 * into the next update; without it the remainder is dropped.
	 */
	public void update(float delta) {
		accumulator += delta;
		while (accumulator >= FIXED_DELTA) {
			step(FIXED_DELTA);
			accumulator -= FIXED_DELTA;
		}
		if (!bugFixed) {
			accumulator = 0;
		}
	}

	protected abstract void step(float fixedDelta);

	public void setBugFixed(boolean bugFixed) {
		this.bugFixed = bugFixed;
	}
}
