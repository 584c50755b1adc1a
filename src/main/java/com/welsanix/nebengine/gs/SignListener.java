package com.welsanix.nebengine.gs;

/**
 * The outcome of a sign-in, delivered on the game's thread.
 */
public interface SignListener {
	void onSuccess();

	void onFail();
}
