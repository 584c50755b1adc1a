package com.welsanix.nebengine.gs;

/**
 * The online game service: sign-in, leaderboards, achievements and sharing.
 */
public interface GameService {
	/**
	 * Starts the service without signing in.
	 */
	void start();

	/**
	 * Starts the service and signs in without asking, for a player who signed in before.
	 */
	void startAndSignIn(SignListener listener);

	void signIn(SignListener listener);

	void signOut();

	boolean isSigned();

	boolean isSigningIn();

	void submitScore(String leaderboardId, long score);

	void submitAchievement(String achievementId);

	void showLeaderboard(String leaderboardId);

	void showAchievements();

	void share(String url, String message);
}
