/*
 * Drives BaseApplication with dynamic-proxy fakes of libGDX's Input, Graphics and Application,
 * logs every state callback to calls, and asserts the exact order of those calls. The stack tests
 * cover activation on push and pop, exit on an empty stack, changes deferred to the end of a
 * frame, freezing and the delta clamp. Two more tests run FixedDeltaController and AdsManager on
 * their own, with a step counter and an AdsProvider that logs its calls.
 */
package com.welsanix.nebengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.nebengine.controller.FixedDeltaController;

/**
 * The engine's rules: the state stack, freezing, the fps clamp, fixed steps and the banner.
 */
public class EngineRulesTest {
	private final List<String> calls = new ArrayList<>();
	/**
	 * Held in an array so the proxy lambda can read it; every frame reports 0.1 s.
	 */
	private final float[] delta = { 0.1f };
	/**
	 * Captured from setInputProcessor when create runs, to check which processors are active.
	 */
	private InputMultiplexer input;
	private BaseApplication app;

	@SuppressWarnings("unchecked")
	private <T> T fake(Class<T> type) {
		// Answers each interface method by name: getDeltaTime returns the delta, setInputProcessor
		// captures the multiplexer, exit is logged, and every other method returns false if it
		// returns boolean and null otherwise.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getDeltaTime":
				return delta[0];
			case "setInputProcessor":
				input = (InputMultiplexer) args[0];
				return null;
			case "exit":
				calls.add("exit");
				return null;
			default:
				return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}

	private class Screen extends BaseState {
		private final String name;

		Screen(String name) {
			// Reads the outer field app, so screens must be created after createApp has set it.
			super(app);
			this.name = name;
		}

		@Override
		public void initializeState() {
			calls.add(name + ".init");
		}

		@Override
		public void preActivateState() {
			calls.add(name + ".pre");
		}

		@Override
		public void activateState() {
			calls.add(name + ".activate");
		}

		@Override
		public void updateState(float d) {
			calls.add(name + ".update " + d);
		}

		@Override
		public void renderState(float d) {
			calls.add(name + ".render");
		}
	}

	@Before
	public void createApp() {
		Gdx.input = fake(Input.class);
		Gdx.graphics = fake(Graphics.class);
		// Native UI and analytics are null; these tests never reach them.
		app = new BaseApplication(null, fake(AdsProvider.class), null);
		app.setApplication(fake(Application.class));
		app.create();
	}

	@Test
	public void stackActivatesOnPushAndPopAndEndsWhenEmpty() {
		Screen a = new Screen("a");
		Screen b = new Screen("b");
		app.pushState(a);
		app.pushState(b);
		// No frame is running, so each push runs init, pre and activate straight away.
		assertEquals(List.of("a.init", "a.pre", "a.activate", "b.init", "b.pre", "b.activate"), calls);
		// Activating b cleared a from the multiplexer, leaving the top state alone.
		assertEquals(1, input.getProcessors().size);
		assertEquals(b, input.getProcessors().get(0));
		calls.clear();
		app.popState();
		// Popping reactivates a without initializing it again.
		assertEquals(List.of("a.pre", "a.activate"), calls);
		assertEquals(a, input.getProcessors().get(0));
		calls.clear();
		app.replaceState(b);
		assertEquals(List.of("b.init", "b.pre", "b.activate"), calls);
		calls.clear();
		app.popState();
		// Popping the last state calls exit on the fake application.
		assertEquals(List.of("exit"), calls);
	}

	@Test
	public void changesAskedDuringAFrameWaitForItsEnd() {
		final Screen b = new Screen("b");
		app.pushState(new Screen("a") {
			@Override
			public void updateState(float d) {
				super.updateState(d);
				// Asked during update, so the push is queued until the frame ends.
				pushState(b);
			}
		});
		calls.clear();
		app.render();
		// b comes in only after a has finished rendering.
		assertEquals(List.of("a.update 0.1", "a.render", "b.init", "b.pre", "b.activate"), calls);
	}

	@Test
	public void frozenStateRendersWithoutUpdatesAndClampLimitsDelta() {
		app.pushState(new Screen("a"));
		calls.clear();
		app.freezeState();
		app.render();
		app.unfreezeState();
		// One frame capped at 1/20 s: 0.1 becomes 0.05, and the frame after is back to 0.1.
		app.clampFpsForNextFrames(20, 1);
		app.render();
		app.render();
		// The frozen frame rendered with no update before it.
		assertEquals(List.of("a.render", "a.update 0.05", "a.render", "a.update 0.1", "a.render"), calls);
	}

	@Test
	public void fixedStepsKeepTheRemainderOnlyWhenFixed() {
		final int[] steps = new int[1];
		FixedDeltaController controller = new FixedDeltaController() {
			@Override
			protected void step(float fixedDelta) {
				assertEquals(1 / 60f, fixedDelta, 1e-6);
				steps[0]++;
			}
		};
		// Without the fix, 0.03 holds one whole 1/60 (about 0.0167) but not two, and the leftover
		// of about 0.0133 is dropped, so two calls give 2 steps.
		controller.update(0.03f);
		controller.update(0.03f);
		assertEquals(2, steps[0]);
		controller.setBugFixed(true);
		steps[0] = 0;
		// With the fix, the first call steps once and keeps about 0.0133; the second brings it to
		// about 0.0433, two more steps, 3 in total.
		controller.update(0.03f);
		controller.update(0.03f);
		assertEquals(3, steps[0]);
	}

	@Test
	public void bannerRefreshesFirstThenEveryRefreshRateUntilDisabled() {
		final List<String> banner = new ArrayList<>();
		AdsManager ads = new AdsManager(new AdsProvider() {
			public void show() {
				banner.add("show");
			}

			public void hide() {
				banner.add("hide");
			}

			public void refresh() {
				banner.add("refresh");
			}
		});
		ads.setRefreshRate(30);
		// update(0) refreshes because nothing has refreshed yet; then 20 + 9 makes 29, still below
		// 30.
		ads.update(0);
		ads.update(20);
		ads.update(9);
		assertEquals(List.of("refresh"), banner);
		// 29 + 1 reaches 30, so it refreshes and the count restarts from 0.
		ads.update(1);
		assertEquals(List.of("refresh", "refresh"), banner);
		// disableAds hides the banner; the show and update after it add nothing.
		ads.disableAds();
		ads.show();
		ads.update(60);
		assertEquals(List.of("refresh", "refresh", "hide"), banner);
		assertTrue(banner.lastIndexOf("show") < 0);
	}
}
