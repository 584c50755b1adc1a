/*
 * Stand-in for Google Play Games sign-in, leaderboards and achievements (Google Play services are
 * not served by the package registries here). A sign-in that the player starts opens the sign-in
 * screen for a result: RESULT_OK signs in, any other result fails. A silent sign-in succeeds at
 * once. For this run it keeps each leaderboard's best score and the unlocked achievements, and the
 * leaderboard and achievements screens it opens carry them as intent extras.
 */
package com.google.example.games.basegameutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final int RC_SIGN_IN = 9001;
	static final int RC_UNUSED = 5001;
	private static final String TAG = "GameHelper";

	public interface Listener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final Activity activity;
	private final Map<String, Long> bestScores = new HashMap<String, Long>();
	private final ArrayList<String> achievements = new ArrayList<String>();
	private Listener listener;
	private volatile boolean signedIn;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void beginUserInitiatedSignIn() {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void signInSilently() {
		signedIn = true;
		Log.i(TAG, "signed in silently");
		listener.onSignInSucceeded();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request == RC_SIGN_IN) {
			signedIn = response == Activity.RESULT_OK;
			Log.i(TAG, signedIn ? "signed in" : "sign-in failed");
			if (signedIn) {
				listener.onSignInSucceeded();
			} else {
				listener.onSignInFailed();
			}
		}
	}

	public void signOut() {
		signedIn = false;
		Log.i(TAG, "signed out");
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public synchronized void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
		Log.i(TAG, "score " + score + " submitted to " + leaderboardId);
	}

	public synchronized void unlockAchievement(String achievementId) {
		if (!achievements.contains(achievementId)) {
			achievements.add(achievementId);
		}
		Log.i(TAG, "achievement " + achievementId + " unlocked");
	}

	public synchronized void showLeaderboard(String leaderboardId) {
		Intent intent = new Intent(ACTION_LEADERBOARD);
		intent.putExtra("leaderboard", leaderboardId);
		Long best = bestScores.get(leaderboardId);
		intent.putExtra("score", best == null ? 0L : best);
		activity.startActivityForResult(intent, RC_UNUSED);
	}

	public synchronized void showAchievements() {
		Intent intent = new Intent(ACTION_ACHIEVEMENTS);
		intent.putStringArrayListExtra("achievements", new ArrayList<String>(achievements));
		activity.startActivityForResult(intent, RC_UNUSED);
	}
}
