/*
 * Base class for the app's Robolectric tests. Each test seeds the app's shared preferences, boots
 * the app through Phone, then reads back the current libGDX state, its stage, logs, started
 * intents and the banner view, and drives the app with taps and keys. Lookups of game objects go
 * through phone.query, and waits go through phone.runUntil or phone.run with a limit in
 * milliseconds. showLog and stopApp bracket every test, so log output reaches the console and the
 * app is stopped even when an assertion fails.
 */
package com.welsanix.orbitrun;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.orbitrun.application.AndroidApplication;
import com.welsanix.orbitrun.application.Application;
import com.welsanix.orbitrun.device.Phone;
import com.welsanix.orbitrun.menu.MainMenuState;

/**
 * Runs the app on the phone stand-in and acts as its player.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTest {
	/**
	 * Null until startApp runs; stopApp checks for that.
	 */
	protected Phone phone;

	@Before
	public void showLog() {
		ShadowLog.stream = System.out;
	}

	/**
	 * Starts the app with these saved preferences, given as key and value pairs.
	 */
	protected void startApp(Object... preferences) {
		// The values are committed before Phone is created, so the app finds them on its first
		// read. Arguments must come in key and value pairs: an odd count reads past the array end.
		// An Integer value is stored as an int, and any other value is cast to Boolean.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < preferences.length; i += 2) {
			if (preferences[i + 1] instanceof Integer) {
				editor.putInt((String) preferences[i], (Integer) preferences[i + 1]);
			} else {
				editor.putBoolean((String) preferences[i], (Boolean) preferences[i + 1]);
			}
		}
		editor.commit();
		phone = new Phone(AndroidApplication.class);
	}

	/**
	 * A player who has run the game before, with ads, at the main menu.
	 */
	protected void startAtMenu(Object... preferences) {
		// The four default entries come first, and copyOf pads the rest with nulls for arraycopy
		// to fill. startApp writes in order, so a caller's key overrides a default: ("times_run",
		// 2) leaves times_run at 2.
		Object[] all = Arrays.copyOf(new Object[] { "times_run", 1, "ads_enabled", true }, preferences.length + 4);
		System.arraycopy(preferences, 0, all, 4, preferences.length);
		startApp(all);
		waitFor(MainMenuState.class);
	}

	@After
	public void stopApp() throws InterruptedException {
		// Null when a test failed before startApp.
		if (phone != null) {
			phone.stop();
		}
	}

	protected SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	protected List<String> events() {
		List<String> events = new ArrayList<>();
		// Analytics messages, in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			events.add(item.msg);
		}
		return events;
	}

	protected long logged(String tag, String text) {
		// Substring match, so one message can count toward several texts.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
	}

	protected Intent nextIntent() {
		AndroidApplication activity = phone.getActivity();
		// Robolectric removes the intent it returns, so each call sees the next one, or null when
		// no activity was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected View banner() {
		AndroidApplication activity = phone.getActivity();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view holds one layout whose first child is the game view and whose second
		// child is the banner.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	protected Application app() {
		return (Application) screen().getApplication();
	}

	/**
	 * The input processor of that type that gets the player's input now.
	 */
	protected <T> T processor(Class<T> type) {
		return phone.query(() -> {
			// The cast assumes the app installs an InputMultiplexer. Only the first processor of
			// the type is returned, and null if there is none.
			for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
				if (type.isInstance(p)) {
					return type.cast(p);
				}
			}
			return null;
		});
	}

	/**
	 * The state that gets the player's input.
	 */
	protected BaseState screen() {
		return processor(BaseState.class);
	}

	protected void waitFor(Class<? extends BaseState> screen) {
		// Fails with "no" and the simple name if that state has not taken input within 8000 ms.
		assertTrue("no " + screen.getSimpleName(), phone.runUntil(() -> screen.isInstance(screen()), 8000));
		System.out.println("Screen: " + screen.getSimpleName());
	}

	protected Stage stage() {
		return processor(Stage.class);
	}

	/**
	 * The texts of the visible labels and buttons of the screen.
	 */
	protected List<String> texts() {
		final Stage stage = stage();
		return phone.query(() -> {
			List<String> texts = new ArrayList<>();
			collect(stage.getRoot(), texts);
			return texts;
		});
	}

	private static void collect(Actor actor, List<String> texts) {
		// An invisible actor hides its whole subtree. Labels are gathered depth first, so button
		// captions appear through the labels inside the buttons.
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Label) {
			texts.add(((Label) actor).getText().toString());
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, texts);
			}
		}
	}

	/**
	 * Taps the middle of the button showing text, once it stands still on screen.
	 */
	protected void tap(String text) {
		// Lets 700 ms pass so that sliding menus come to rest before the position is read.
		phone.run(700);
		final Stage stage = stage();
		Vector2 at = phone.query(() -> {
			Actor button = find(stage.getRoot(), text);
			// The button's centre in its own coordinates, taken to stage coordinates and then to
			// screen coordinates. If no button matches, this throws.
			Vector2 v = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
			return stage.stageToScreenCoordinates(v);
		});
		phone.tap(at.x, at.y);
	}

	protected static Actor find(Actor actor, String text) {
		// Depth first, and the first exact match wins. Unlike collect, it also finds invisible
		// buttons.
		if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
			return actor;
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
