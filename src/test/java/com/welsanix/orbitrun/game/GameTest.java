/*
 * Plays the full app from the main menu. enterGame taps Play and waits for GameState and its
 * slide-in; the tests then tap and press keys to start, pause, resume and quit, and play taps
 * according to the walls ahead until a condition holds. Between actions the tests read the game
 * state through the phone. They check saved stats, submitted scores, analytics events, the share
 * and store intents, the sound and music preferences, and when the interstitial and banner appear.
 * waitForEntry sets game and stage, which the helpers read afterwards.
 */
package com.welsanix.orbitrun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.welsanix.orbitrun.PlayerTest;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.model.PlayerStats;
import com.welsanix.orbitrun.game.model.Wall;
import com.welsanix.orbitrun.menu.AskForRateMenuState;
import com.welsanix.orbitrun.menu.MainMenuState;
import com.welsanix.orbitrun.stats.PlayerStatsSaver;

public class GameTest extends PlayerTest {
	private Game game;
	private Stage stage;

	/**
	 * Taps Play and waits until the game stands still on screen (the interstitial is closed).
	 */
	private void enterGame() {
		tap("Play");
		waitFor(GameState.class);
		waitForEntry();
	}

	private Game.State state() {
		return phone.query(() -> game.getState());
	}

	/**
	 * Taps whenever the nearest wall ahead is on the player's side (dodge) or on the other side.
	 */
	private void play(boolean dodge, Callable<Boolean> until) {
		assertTrue(phone.runUntil(() -> {
			Boolean sameSide = phone.query(() -> {
				// Scans from 2 to 16 degrees ahead, in steps of 2, for the first wall with height.
				// It returns null when all are flat, and then no tap is made.
				for (int a = 2; a <= 16; a += 2) {
					Wall wall = game.walls.getWall(game.player.d + a);
					if (wall.height > 0) {
						return wall.side == game.player.side;
					}
				}
				return null;
			});
			// With dodge true it taps when that wall shares the player's side. With false it taps
			// when the wall is on the other side, which is how the tests reach a crash on purpose.
			if (sameSide != null && sameSide == dodge) {
				phone.tap(240, 400);
			}
			// Checked after the tap; runUntil fails the test if the condition is not met within
			// 20000 ms.
			return until.call();
		}, 20000));
	}

	@Test
	public void aGameScoresCrashesSavesSubmitsSharesAndRestarts() {
		// Signed in, so the final score is submitted.
		startAtMenu("gs_signed", true);
		enterGame();
		// Space starts play from the waiting state.
		phone.key(KeyEvent.KEYCODE_SPACE);
		assertEquals(Game.State.PLAYING, state());
		play(true, () -> phone.query(() -> game.gameStats.score >= 1));
		// After scoring at least one point, it keeps playing into walls until the game is
		// finished.
		play(false, () -> state() == Game.State.FINISHED);
		int score = phone.query(() -> game.gameStats.score);
		PlayerStats saved = phone.query(() -> new PlayerStatsSaver().getPlayerStats());
		assertEquals(score, saved.bestScore);
		assertEquals(score, saved.totalScore);
		// Submitted exactly once, as the GameHelper log reports it.
		assertEquals(1, logged("GameHelper", "score " + score + " submitted to CgkIvv3H0KAIEAIQAg"));
		assertTrue(events().contains("event end_game {score=" + score + "}"));
		tap("Share score on Google+");
		// The share goes out as a chooser, so the message sits in the wrapped intent.
		Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have scored " + score + " in Orbit Run."));
		assertTrue(events().contains("event share_score_gp"));
		tap("Restart");
		// Restart returns to WAITING, and the next tap starts play.
		assertEquals(Game.State.WAITING, state());
		phone.tap(240, 400);
		assertEquals(Game.State.PLAYING, state());
	}

	@Test
	public void pauseButtonBackAndLeavingPauseTapAndSpaceResumeBackQuits() {
		startAtMenu();
		tap("Play");
		waitFor(GameState.class);
		// Back during the entry slide is ignored.
		phone.key(KeyEvent.KEYCODE_BACK);
		waitForEntry();
		phone.tap(240, 400);
		assertEquals(Game.State.PLAYING, state());
		// The banner is hidden while playing.
		assertEquals(View.GONE, banner().getVisibility());
		// A tap at 440, 760 opens the pause menu, shown by EXITING, the visible banner and the
		// "music" label.
		phone.tap(440, 760);
		assertEquals(Game.State.EXITING, state());
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertTrue(texts().contains("music"));
		// A tap in the pause menu resumes play. Back pauses again, Space resumes, and leaving the
		// app and returning pauses.
		phone.tap(240, 400);
		assertEquals(Game.State.PLAYING, state());
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Game.State.EXITING, state());
		phone.key(KeyEvent.KEYCODE_SPACE);
		assertEquals(Game.State.PLAYING, state());
		phone.leaveAndReturn();
		assertEquals(Game.State.EXITING, state());
		// Back while paused quits to the main menu.
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(MainMenuState.class);
	}

	private void waitForEntry() {
		assertTrue(screen() instanceof GameState);
		game = ((GameState) screen()).getGame();
		stage = stage();
		// The stage root slides in from x 480, and entry is over when it reaches exactly 0.
		assertTrue(phone.runUntil(() -> phone.query(() -> stage.getRoot().getX() == 0), 8000));
	}

	@Test
	public void soundAndMusicTogglesAreSaved() {
		startAtMenu();
		enterGame();
		Music music = app().getAssetManager().getGameMusic();
		// The toggle at 765 mutes sound only, so music keeps playing; the one at 695 mutes music.
		// Neither tap starts play, since the state stays WAITING.
		phone.tap(100, 765);
		assertTrue(preferences().getBoolean("sound_muted", false));
		assertTrue(app().getSoundsPlayer().isSoundMuted());
		assertTrue(phone.query(() -> music.isPlaying()));
		phone.tap(100, 695);
		assertTrue(preferences().getBoolean("music_muted", false));
		assertFalse(phone.query(() -> music.isPlaying()));
		assertEquals(Game.State.WAITING, state());
	}

	@Test
	public void interstitialFreezesAndMutesOnceAndBannerFollowsPlay() {
		startAtMenu();
		phone.run(100);
		assertEquals(View.VISIBLE, banner().getVisibility());
		tap("Play");
		waitFor(GameState.class);
		// A second later the interstitial is up: the stage holds at 480, music is at volume 0 and
		// the banner is hidden.
		phone.run(1000);
		Music music = app().getAssetManager().getGameMusic();
		assertEquals(1, logged("InterstitialAd", "shown"));
		Stage gameStage = stage();
		assertEquals(480f, phone.query(() -> gameStage.getRoot().getX()), 0);
		assertEquals(0f, phone.query(() -> music.getVolume()), 0);
		assertEquals(View.GONE, banner().getVisibility());
		waitForEntry();
		// Once the entry completes, the volume is back at 1.
		assertEquals(1f, phone.query(() -> music.getVolume()), 0);
		phone.tap(240, 400);
		play(false, () -> state() == Game.State.FINISHED);
		phone.run(100);
		// A finished game shows the banner again.
		assertEquals(View.VISIBLE, banner().getVisibility());
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(MainMenuState.class);
		// Still one load and one show after returning to the menu.
		assertEquals(1, logged("InterstitialAd", "loaded"));
		assertEquals(1, logged("InterstitialAd", "shown"));
	}

	@Test
	public void bannerNeverShowsWhenAdsAreDisabled() {
		// ads_enabled is not seeded, so ads stay off.
		startApp("times_run", 1);
		waitFor(MainMenuState.class);
		enterGame();
		phone.tap(240, 400);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Game.State.EXITING, state());
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(0, logged("AdView", "loaded ad"));
	}

	@Test
	public void ratePromptOnThirdRunYesOpensStoreOncePerSession() {
		// Overrides the default times_run of 1 with 2, which brings up the rate prompt on Play.
		startAtMenu("times_run", 2);
		tap("Play");
		waitFor(AskForRateMenuState.class);
		// Waits until the interstitial has closed before tapping.
		assertTrue(phone.runUntil(() -> logged("InterstitialAd", "closed") == 1, 5000));
		tap("Yes");
		assertEquals("market://details?id=com.welsanix.orbitrun", nextIntent().getData().toString());
		assertTrue(events().contains("event rate_asked {answer=yes}"));
		waitFor(GameState.class);
		waitForEntry();
		// Answering Yes keeps the asked date.
		assertTrue(preferences().contains("rate_asked_date"));
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(MainMenuState.class);
		tap("Play");
		waitFor(GameState.class);
		// A second Play in the same session skips the prompt, and GameState holds for a second.
		phone.run(1000);
		assertTrue(screen() instanceof GameState);
	}

	@Test
	public void ratePromptBackForgetsTheAskedDate() {
		startAtMenu("times_run", 2);
		tap("Play");
		waitFor(AskForRateMenuState.class);
		// The date is written as soon as the prompt shows. Back removes it and is logged as a
		// later answer.
		assertTrue(preferences().contains("rate_asked_date"));
		phone.key(KeyEvent.KEYCODE_BACK);
		waitFor(GameState.class);
		assertFalse(preferences().contains("rate_asked_date"));
		assertTrue(events().contains("event rate_asked {answer=later}"));
	}
}
