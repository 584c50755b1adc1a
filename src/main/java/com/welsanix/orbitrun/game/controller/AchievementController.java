/*
 * Unlocks achievements from the player's best score after each point and at game start, then
 * publishes the new ones on the game's events and has the submitter send them on. The unlocker
 * works on the game's own player stats, so it sees the best score that ScoreController has just
 * raised.
 */
package com.welsanix.orbitrun.game.controller;

import com.welsanix.orbitrun.game.logic.AchievementsUnlocker;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.gs.GameServiceQueueSubmitter;

public class AchievementController {
    private final Game game;
    private final AchievementsUnlocker achievementsUnlocker;
    private final GameServiceQueueSubmitter gameServiceQueueSubmitter;

    public AchievementController(Game game, GameServiceQueueSubmitter gameServiceQueueSubmitter) {
        this.game = game;
        this.achievementsUnlocker = new AchievementsUnlocker(game.playerStats.achievements, game.playerStats);
        this.gameServiceQueueSubmitter = gameServiceQueueSubmitter;
    }

    public void step() {
        if (game.events.justScored) {
            achievementsUnlocker.unlock();
            // Events receive the unlocker's own list, which its next unlock call clears and
            // refills.
            game.events.justUnlockedAchievements = achievementsUnlocker.getUnlockedAchievements();
            gameServiceQueueSubmitter.submitAchievements();
        }
    }

    public void startGame() {
        achievementsUnlocker.unlock();
    }
}
