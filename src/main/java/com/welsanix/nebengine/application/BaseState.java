package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen of the application's state stack. It is also an input processor: the application
 * hands it input while it is the active state, and its handlers return false unless overridden.
 */
public abstract class BaseState extends InputAdapter {
	private final BaseApplication application;

	public BaseState(BaseApplication application) {
		this.application = application;
	}

	public BaseApplication getApplication() {
		return application;
	}

	public void pushState(BaseState state) {
		application.pushState(state);
	}

	public void popState() {
		application.popState();
	}

	public void replaceState(BaseState state) {
		application.replaceState(state);
	}

	/**
	 * Called once, when the state is pushed.
	 */
	public abstract void initializeState();

	public void preActivateState() {
	}

	/**
	 * Called each time the state becomes the active one, after preActivateState.
	 */
	public abstract void activateState();

	public abstract void updateState(float delta);

	public void postUpdateState(float delta) {
	}

	public abstract void renderState(float delta);

	public void postRenderState(float delta) {
	}

	public void pauseState() {
	}

	public void resumeState() {
	}
}
