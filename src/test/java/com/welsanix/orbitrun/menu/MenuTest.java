/*
 * Walks the menus from the first launch onward: the loading delay, the sign-in suggestion, the
 * main and contact menus, the installer prompt for another game, and the Google sign-in button.
 * Tests tap buttons by text or by screen position and press keys. They then check the state
 * reached, started intents, preferences, analytics events and banner visibility. Sign-in is
 * answered by delivering a result to the activity's started-for-result intent, and artBounds
 * measures drawing through a recording Batch proxy.
 */
package com.welsanix.orbitrun.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.example.games.basegameutils.GameHelper;
import com.welsanix.orbitrun.PlayerTest;
import com.welsanix.orbitrun.application.AndroidApplication;
import com.welsanix.orbitrun.installer.InstallerState;
import com.welsanix.orbitrun.installer.actor.InstallerScreen;

public class MenuTest extends PlayerTest {

	@Test
	public void loadingWaitsThreeSecondsForAnInterstitialThenShowsBannerAndSuggestion() throws InterruptedException {
		startApp();
		// The UI thread is held, so the interstitial cannot load meanwhile.
		Thread.sleep(1500);
		// At 1500 ms loading is still shown. By 4000 ms the suggestion has replaced it with no
		// interstitial loaded, so loading stops waiting after about three seconds.
		assertTrue(screen() instanceof LoadingState);
		Thread.sleep(2500);
		assertTrue(screen() instanceof SuggestGsMenuState);
		assertEquals(0, logged("InterstitialAd", "loaded"));
		// The banner appears once the phone runs again.
		phone.run(100);
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void suggestionYesOpensMenuThenSignIn() {
		startApp();
		waitFor(SuggestGsMenuState.class);
		// The flag is stored as soon as the suggestion shows.
		assertTrue(preferences().getBoolean("gs_asked", false));
		tap("Yes");
		waitFor(MainMenuState.class);
		// The sign-in activity starts only after the menu appears, hence the 300 ms run.
		phone.run(300);
		Intent signIn = shadowOf((Activity) phone.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.getAction());
		assertTrue(events().contains("event gs_yes"));
	}

	@Test
	public void suggestionNoAndBackOpenMenuWithoutSignIn() {
		startApp();
		waitFor(SuggestGsMenuState.class);
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(MainMenuState.class);
		phone.run(300);
		// Back leads to the menu with no sign-in started and the sign-in invitation shown.
		assertEquals(null, nextIntent());
		assertTrue(texts().contains("Sign in with Google to share your score and achievements with friends"));
	}

	@Test
	public void mainMenuShowsItsButtonsOpensStoreAndIgnoresBackWhileSliding() {
		startAtMenu();
		List<String> texts = texts();
		// Each button's text doubles as the failure message.
		for (String text : new String[] { "Play", "Play Brick Defense", "Leaderboard", "Achievements", "More Games", "Contact", "Exit" }) {
			assertTrue(text, texts.contains(text));
		}
		assertTrue(logoShown());
		tap("More Games");
		// More Games opens a store search for the publisher.
		assertEquals("market://search?q=pub:Example Studio", nextIntent().getData().toString());
		assertTrue(events().contains("event menu_more_games"));
		tap("Contact");
		// Back while the menu slides away is ignored.
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(ContactMenuState.class);
		// Back during the slide neither closed the activity nor stopped the contact menu from
		// opening.
		assertFalse(((Activity) phone.getActivity()).isFinishing());
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(MainMenuState.class);
		// Back on the main menu closes the app within 2000 ms.
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.runUntil(() -> ((Activity) phone.getActivity()).isFinishing(), 2000));
	}

	@Test
	public void contactMenuOpensTwitterEmailAndStoreThenReturnsAndExitEnds() {
		startAtMenu();
		tap("Contact");
		waitFor(ContactMenuState.class);
		assertTrue(logoShown());
		tap("Twitter");
		assertEquals("https://twitter.com/ExampleStudio", nextIntent().getData().toString());
		tap("Email");
		// Email goes through a chooser, so the subject is read from the wrapped intent.
		Intent email = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Orbit Run Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
		tap("Rate game");
		assertEquals("market://details?id=com.welsanix.orbitrun", nextIntent().getData().toString());
		// Return goes back to the main menu, and Exit closes the activity.
		tap("Return");
		waitFor(MainMenuState.class);
		tap("Exit");
		assertTrue(phone.runUntil(() -> ((Activity) phone.getActivity()).isFinishing(), 2000));
	}

	@Test
	public void brickDefensePromptLaterAsksAgainAndPlayOpensStoreAndClosesOnReturn() {
		startAtMenu();
		tap("Play Brick Defense");
		waitFor(InstallerState.class);
		// The key is stored as soon as the prompt shows.
		assertTrue(preferences().contains("installer_brickdefense_asked"));
		// The game art fills the top 480x480 of the stage, above the buttons.
		assertEquals(List.of(0f, 320f, 480f, 480f), artBounds());
		phone.run(100);
		// No banner is shown over the prompt.
		assertEquals(View.GONE, banner().getVisibility());
		tap("Later");
		waitFor(MainMenuState.class);
		// Later removes the key again, so a later visit asks again.
		assertFalse(preferences().contains("installer_brickdefense_asked"));
		assertTrue(events().contains("event installer_brickdefense {answer=later}"));
		tap("Play Brick Defense");
		waitFor(InstallerState.class);
		tap("Play !");
		assertEquals("market://details?id=com.welsanix.brickdefense", nextIntent().getData().toString());
		assertTrue(events().contains("event installer_brickdefense_yes"));
		// Opening the store leaves the prompt up. Only coming back to the app returns to the main
		// menu, with the key kept and the banner back.
		phone.run(500);
		assertTrue(screen() instanceof InstallerState);
		phone.leaveAndReturn();
		waitFor(MainMenuState.class);
		assertTrue(preferences().contains("installer_brickdefense_asked"));
		phone.run(100);
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void gPlusSignsInAfterAFailureSubmitsBestAndSignsOut() {
		startAtMenu();
		assertTrue(texts().contains("Sign in with Google to share your score and achievements with friends"));
		phone.query(() -> {
			// Writes saved stats straight into the libGDX "stats" preferences: a best score of 25
			// and two unlocked achievements. The leaderboard and achievements intents later carry
			// these values.
			com.badlogic.gdx.Gdx.app.getPreferences("stats").putString("player_stats",
					"{\"bestScore\":25,\"achievements\":{\"unlocked\":[\"GAME_POINTS_10\",\"GAME_POINTS_20\"]}}").flush();
			return null;
		});
		tapGPlus();
		assertTrue(texts().contains("Signing in."));
		// A cancelled sign-in shows the retry text, and tapping Leaderboard starts sign-in again.
		answerSignIn(Activity.RESULT_CANCELED);
		assertTrue(texts().contains("Failed to sign in. Click to try again."));
		tap("Leaderboard");
		answerSignIn(Activity.RESULT_OK);
		assertTrue(texts().contains("Signed in. Click to sign out."));
		assertTrue(preferences().getBoolean("gs_signed", false));
		// Once signed in, the leaderboard opens with the stored best score of 25 as an extra.
		Intent leaderboard = shadowOf((Activity) phone.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals("CgkIvv3H0KAIEAIQAg", leaderboard.getStringExtra("leaderboard"));
		assertEquals(25, leaderboard.getLongExtra("score", 0));
		tap("Achievements");
		Intent achievements = shadowOf((Activity) phone.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(2, achievements.getStringArrayListExtra("achievements").size());
		// A second tap on the button signs out and clears gs_signed.
		tapGPlus();
		assertTrue(texts().contains("Sign in with Google to share your score and achievements with friends"));
		assertFalse(preferences().getBoolean("gs_signed", true));
	}

	@Test
	public void laterRunsSignInWithoutAsking() {
		startAtMenu("gs_signed", true);
		// With gs_signed saved, the app signs in by itself within 3000 ms and starts no sign-in
		// activity.
		assertTrue(phone.runUntil(() -> texts().contains("Signed in. Click to sign out."), 3000));
		assertEquals(null, shadowOf((Activity) phone.getActivity()).getNextStartedActivityForResult());
		assertTrue(app().getGameService().isSigned());
	}

	private boolean logoShown() {
		Stage stage = stage();
		return phone.query(() -> {
			for (Actor actor : stage.getRoot().getChildren()) {
				// Only direct children of the stage root are checked, for an Image placed at 0,
				// 570.
				if (actor instanceof Image && actor.getX() == 0 && actor.getY() == 570) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Where the installer prompt draws its game art, as x, y, width and height.
	 */
	private List<Float> artBounds() {
		Stage stage = stage();
		List<Float> bounds = new ArrayList<>();
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class }, (proxy, method, args) -> {
			// Records only the first draw(TextureRegion, x, y, width, height) call, as x, y, width
			// and height.
			if (bounds.isEmpty() && method.getName().equals("draw") && args.length == 5 && args[0] instanceof TextureRegion) {
				for (int i = 1; i < 5; i++) {
					bounds.add((Float) args[i]);
				}
			}
			Class<?> type = method.getReturnType();
			// Every other call gets a usable default: a fresh matrix, a white colour, or zero or
			// false for float, int and boolean returns. A proxy that returns null for a primitive
			// return type throws; other types get null.
			return type == Matrix4.class ? new Matrix4() : type == Color.class ? new Color(Color.WHITE) : type == float.class ? 0f : type == boolean.class ? false : type == int.class ? 0 : null;
		});
		return phone.query(() -> {
			for (Actor actor : stage.getRoot().getChildren()) {
				if (actor instanceof InstallerScreen) {
					// Each InstallerScreen child is drawn once at full alpha, which fills bounds
					// during this query.
					actor.draw(batch, 1);
				}
			}
			return bounds;
		});
	}

	private void tapGPlus() {
		phone.tap(42, 800 - 47);
		// Gives the button's label 200 ms to update before it is read.
		phone.run(200);
	}

	private void answerSignIn(int result) {
		// Runs first so that the sign-in activity has been started before it is read.
		phone.run(200);
		ShadowActivity activity = shadowOf((AndroidApplication) phone.getActivity());
		Intent signIn = activity.getNextStartedActivityForResult().intent;
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.getAction());
		// Hands the result back as if the sign-in screen had closed. The run after it lets the
		// menu show the outcome.
		activity.receiveResult(signIn, result, null);
		phone.run(200);
	}
}
