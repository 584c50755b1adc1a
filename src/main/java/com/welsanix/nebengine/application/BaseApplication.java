/*
 * Runs a stack of BaseState screens inside the libGDX loop. Each render reads the frame delta,
 * caps it while a clamp is counting down, then updates the top state (skipped while frozen) and
 * renders it; pause and resume reach the top state too. pushState, popState and replaceState all
 * pass through changeStates, which runs a change at once when idle but queues it while a frame or
 * another change is running. Activating a state clears the input multiplexer and adds that state
 * to it. Popping the last state clears input and calls exit on the Application given to
 * setApplication, so that must be set first.
 */
package com.welsanix.nebengine.application;

import java.util.ArrayList;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.nativeui.NativeUi;

/**
 * The libGDX application listener that runs a stack of states. Only the top state is updated,
 * rendered and given input. State changes asked for during a frame are applied after it.
 */
public class BaseApplication implements ApplicationListener {
	private final NativeUi nativeUi;
	private final AdsManager adsManager;
	private final Flurry flurry;
	/**
	 * Bottom to top; the last element is the active state.
	 */
	private final ArrayList<BaseState> states = new ArrayList<BaseState>();
	/**
	 * Pending stack changes, run oldest first by applyStateChanges.
	 */
	private final ArrayList<Runnable> stateChanges = new ArrayList<Runnable>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
	private Application application;
	/**
	 * True while a frame or a batch of changes is running; changeStates then only queues.
	 */
	private boolean changingStates;
	private boolean frozen;
	private float clampDelta;
	/**
	 * Frames left in which the delta is capped at clampDelta, counted down once per render.
	 */
	private int clampFrames;

	public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider, Flurry flurry) {
		this.nativeUi = nativeUi;
		this.adsManager = new AdsManager(adsProvider);
		this.flurry = flurry;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public NativeUi getNativeUi() {
		return nativeUi;
	}

	public Flurry getFlurry() {
		return flurry;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	@Override
	public void create() {
		// The multiplexer stays the input processor for the whole run; activate only changes what
		// it holds.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// Example: clampFpsForNextFrames(20, 1) with a 0.1 s frame hands 0.05 to one frame, and
		// the next frame gets 0.1 again.
		if (clampFrames > 0) {
			clampFrames--;
			delta = Math.min(delta, clampDelta);
		}
		// Set before the state runs, so a push, pop or replace it asks for is queued instead of
		// changing the stack under it.
		changingStates = true;
		if (!states.isEmpty()) {
			BaseState state = states.get(states.size() - 1);
			if (!frozen) {
				state.updateState(delta);
				state.postUpdateState(delta);
			}
			state.renderState(delta);
			state.postRenderState(delta);
		}
		changingStates = false;
		// Queued changes run only after the old state has rendered this frame.
		applyStateChanges();
	}

	@Override
	public void pause() {
		if (!states.isEmpty()) {
			states.get(states.size() - 1).pauseState();
		}
	}

	@Override
	public void resume() {
		if (!states.isEmpty()) {
			states.get(states.size() - 1).resumeState();
		}
	}

	@Override
	public void dispose() {
	}

	public void pushState(final BaseState state) {
		changeStates(new Runnable() {
			@Override
			public void run() {
				states.add(state);
				state.initializeState();
				activate(state);
			}
		});
	}

	public void popState() {
		changeStates(new Runnable() {
			@Override
			public void run() {
				states.remove(states.size() - 1);
				if (states.isEmpty()) {
					inputMultiplexer.clear();
					// Input is cleared before exiting, so no removed state keeps receiving events.
					application.exit();
				} else {
					activate(states.get(states.size() - 1));
				}
			}
		});
	}

	public void replaceState(final BaseState state) {
		changeStates(new Runnable() {
			@Override
			public void run() {
				// Replaces the top in place, so the stack size stays the same and the old state
				// gets no further call here.
				states.set(states.size() - 1, state);
				// initializeState runs each time a state is pushed or replaced in, so reusing an
				// instance initializes it again.
				state.initializeState();
				activate(state);
			}
		});
	}

	private void changeStates(Runnable change) {
		stateChanges.add(change);
		// Outside a frame the change runs before this call returns.
		if (!changingStates) {
			applyStateChanges();
		}
	}

	/**
	 * Changes queued while others are applied (a state pushing another as it activates) run after
	 * them, in order.
	 */
	private void applyStateChanges() {
		// Held true through the loop, so a change that asks for another appends to the list
		// instead of recursing.
		changingStates = true;
		while (!stateChanges.isEmpty()) {
			// remove(0) takes the oldest change, keeping the order of requests.
			stateChanges.remove(0).run();
		}
		changingStates = false;
	}

	private void activate(BaseState state) {
		// Clearing drops every processor, including ones added with addInputProcessor, so those
		// must be added again after each activation.
		inputMultiplexer.clear();
		inputMultiplexer.addProcessor(state);
		// preActivateState always runs just before activateState.
		state.preActivateState();
		state.activateState();
	}

	public void addInputProcessor(InputProcessor processor) {
		inputMultiplexer.addProcessor(processor);
	}

	public void addInputProcessor(int index, InputProcessor processor) {
		inputMultiplexer.addProcessor(index, processor);
	}

	public void freezeState() {
		frozen = true;
	}

	public void unfreezeState() {
		frozen = false;
	}

	/**
	 * For the next frames frames, the delta handed to the states is at most 1 / fps.
	 */
	public void clampFpsForNextFrames(int fps, int frames) {
		// Float division: fps 0 gives infinity, so Math.min then leaves the delta uncapped.
		clampDelta = 1f / fps;
		clampFrames = frames;
	}
}
