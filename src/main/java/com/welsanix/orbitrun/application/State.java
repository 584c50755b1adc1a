/*
 * Base for game states that adds delayed transitions. A pop, or a push to a next state, fires half
 * a second of update time after it is requested, and isChangingState reports whether either one is
 * pending.
 */
package com.welsanix.orbitrun.application;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.orbitrun.assets.AssetManager;

public abstract class State extends BaseState {
	private boolean popState;
	private float popStateIn;
	private State nextState;
	private float nextStateIn;

	public State(BaseApplication application) {
		super(application);
	}

	@Override
	public Application getApplication() {
		// Throws ClassCastException if the state was built with an application that is not this
		// game's Application.
		return (Application) super.getApplication();
	}

	public void beginPopState() {
		popState = true;
		popStateIn = 0.5f;
	}

	@Override
	public void preActivateState() {
		nextState = null;
		nextStateIn = 0f;
	}

	public void moveToNextState(State newState) {
		nextState = newState;
		nextStateIn = 0.5f;
	}

	@Override
	public void postUpdateState(float delta) {
		if (nextState != null) {
			nextStateIn -= delta;
		}
		if (popState) {
			popStateIn -= delta;
			if (popStateIn <= 0) {
				// With 0.016 s frames, the 0.5 s delay reaches zero on the 32nd update.
				popState();
			}
		}
	}

	@Override
	public void postRenderState(float delta) {
		// The push happens after rendering, so the frame that reaches zero is still drawn by this
		// state.
		if (nextState != null && nextStateIn <= 0) {
			pushState(nextState);
		}
	}

	public boolean isChangingState() {
		return (popState || nextState != null);
	}

	public AssetManager getAssetManager() {
		return getApplication().getAssetManager();
	}
}
