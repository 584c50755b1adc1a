/*
 * Sends the score and achievements held in a GameServiceQueue to the game service, but only while
 * the player is signed in. Each item is removed from the queue once it is sent, so nothing is
 * submitted twice. Items stay queued while signed out, so a later call can still send them.
 */
package com.welsanix.orbitrun.gs;

import com.welsanix.nebengine.gs.GameService;
import com.welsanix.orbitrun.game.model.AchievementType;
import com.welsanix.orbitrun.game.model.GameServiceQueue;

public class GameServiceQueueSubmitter {

	private final GameService gameService;
	private final GameServiceQueue gameServiceQueue;

	public GameServiceQueueSubmitter(GameService gameService, GameServiceQueue gameServiceQueue) {
		this.gameService = gameService;
		this.gameServiceQueue = gameServiceQueue;
	}

	public void submitScore() {
		// A score of 0 means nothing is queued; it is reset to 0 after sending.
		if (gameServiceQueue.score != 0 && gameService.isSigned()) {
			gameService.submitScore("CgkIvv3H0KAIEAIQAg", gameServiceQueue.score);
			gameServiceQueue.score = 0;
		}

	}

	public void submitAchievements() {
		if (gameService.isSigned()) {
			for (String achievement: gameServiceQueue.achievements) {
				// Achievements are queued by enum constant name; a name with no matching
				// AchievementType makes valueOf throw IllegalArgumentException.
				AchievementType type = AchievementType.valueOf(achievement);
				gameService.submitAchievement(type.getGameServiceId());
			}
			gameServiceQueue.achievements.clear();
		}
	}
}
