/*
 * Wraps GameHelper for sign-in, scores, achievements and sharing. Both sign-in methods store the
 * listener and raise signingIn, then post the helper call to the UI handler; the helper's listener
 * routes success or failure to signedIn, which clears the flag and listener and posts the outcome
 * onto the libGDX thread with Gdx.app.postRunnable. Only one listener is held at a time, so a
 * second sign-in before the first ends replaces it and receives the result. Leaderboard,
 * achievement and share screens are posted to the UI handler as well.
 */
package com.welsanix.nebengine.gs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Game service over the Play Games helper. Calls may come from the game's thread: everything that
 * opens a screen is posted to the UI thread, and sign-in results are posted back to the game's
 * thread. Construct it on the UI thread.
 */
public class AndroidGameService implements GameService {
	private final Activity activity;
	private final GameHelper gameHelper;
	/**
	 * Built in the field initializer, so it binds to the looper of the thread running the
	 * constructor.
	 */
	private final Handler uiThread = new Handler();
	/**
	 * Set by the calling thread and cleared in the helper's callback, hence volatile.
	 */
	private volatile SignListener signListener;
	private volatile boolean signingIn;

	public AndroidGameService(Activity activity) {
		this.activity = activity;
		gameHelper = new GameHelper(activity);
		gameHelper.setListener(new GameHelper.Listener() {
			@Override
			public void onSignInSucceeded() {
				signedIn(true);
			}

			@Override
			public void onSignInFailed() {
				signedIn(false);
			}
		});
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	@Override
	public void start() {
		// The helper connects on the first sign-in; nothing is needed before it.
	}

	@Override
	public void startAndSignIn(SignListener listener) {
		beginSignIn(listener, false);
	}

	@Override
	public void signIn(SignListener listener) {
		beginSignIn(listener, true);
	}

	private void beginSignIn(SignListener listener, final boolean userInitiated) {
		signListener = listener;
		// Raised before the post, so isSigningIn is already true when the call returns.
		signingIn = true;
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				if (userInitiated) {
					gameHelper.beginUserInitiatedSignIn();
				} else {
					gameHelper.signInSilently();
				}
			}
		});
	}

	private void signedIn(final boolean success) {
		// Taken and cleared before posting, so a new sign-in can register its own listener while
		// this result is delivered; with no listener the result is dropped after the flag is
		// cleared.
		final SignListener listener = signListener;
		signListener = null;
		signingIn = false;
		if (listener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (success) {
						listener.onSuccess();
					} else {
						listener.onFail();
					}
				}
			});
		}
	}

	@Override
	public void signOut() {
		gameHelper.signOut();
	}

	@Override
	public boolean isSigned() {
		return gameHelper.isSignedIn();
	}

	@Override
	public boolean isSigningIn() {
		return signingIn;
	}

	@Override
	public void submitScore(String leaderboardId, long score) {
		gameHelper.submitScore(leaderboardId, score);
	}

	@Override
	public void submitAchievement(String achievementId) {
		gameHelper.unlockAchievement(achievementId);
	}

	@Override
	public void showLeaderboard(final String leaderboardId) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				gameHelper.showLeaderboard(leaderboardId);
			}
		});
	}

	@Override
	public void showAchievements() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				gameHelper.showAchievements();
			}
		});
	}

	@Override
	public void share(final String url, final String message) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Example: message "Try it" and url "u" give the shared text "Try it u".
				intent.putExtra(Intent.EXTRA_TEXT, message + " " + url);
				activity.startActivity(Intent.createChooser(intent, "Share via"));
			}
		});
	}
}
