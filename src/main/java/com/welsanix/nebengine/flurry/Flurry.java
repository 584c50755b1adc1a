/*
 * Analytics calls the game makes; AndroidFlurry implements them on Android.
 */
package com.welsanix.nebengine.flurry;

/**
 * Analytics events.
 */
public interface Flurry {
	void logEvent(String name);

	void logEvent(String name, String param, String value);
}
