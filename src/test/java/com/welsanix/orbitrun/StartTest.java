/*
 * Checks the first launch. The content layout holds the game view with a banner pinned to its top,
 * and loading leads to the sign-in suggestion. The run is counted and ads are enabled in
 * preferences, and the analytics session opens and closes with the activity.
 */
package com.welsanix.orbitrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;
import com.welsanix.orbitrun.application.AndroidApplication;
import com.welsanix.orbitrun.menu.LoadingState;
import com.welsanix.orbitrun.menu.SuggestGsMenuState;

/**
 * The start: also the README's way to watch the app start, load and reach its first menu.
 */
public class StartTest extends PlayerTest {
	@Test
	public void firstRunShowsGameWithBannerAndReachesSignInSuggestion() {
		// No preferences are seeded, so this is the first run.
		startApp();
		AndroidApplication activity = phone.getActivity();
		ViewGroup content = activity.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
		View banner = layout.getChildAt(1);
		assertTrue(banner instanceof AdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// RelativeLayout reports a rule that is set as TRUE.
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));

		waitFor(LoadingState.class);
		waitFor(SuggestGsMenuState.class);
		assertTrue(texts().contains("Yes"));
		// times_run, absent before, becomes 1 on this launch.
		assertEquals(1, preferences().getInt("times_run", 0));
		assertTrue(preferences().getBoolean("ads_enabled", false));
		assertTrue(events().containsAll(List.of("session start", "event first_run", "event first_run_new")));
		// Pausing and stopping the activity ends the analytics session.
		phone.getController().pause().stop();
		assertTrue(events().contains("session end"));
	}
}
