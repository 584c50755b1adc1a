/*
 * Checks the player's best score against fixed thresholds and unlocks each matching achievement.
 * Each unlock is recorded in the achievements model, by name in the game-service queue, and in a
 * list of the types unlocked by the latest call. The thresholds are strict: a best score of 10
 * unlocks nothing, while 11 unlocks GAME_POINTS_10.
 */
package com.welsanix.orbitrun.game.logic;

import com.welsanix.orbitrun.game.model.AchievementType;
import com.welsanix.orbitrun.game.model.Achievements;
import com.welsanix.orbitrun.game.model.PlayerStats;

import java.util.ArrayList;

public class AchievementsUnlocker {
    private final Achievements achievements;
    private final PlayerStats playerStats;
    private final ArrayList<AchievementType> unlockedAchievements;

    public AchievementsUnlocker(Achievements achievements, PlayerStats playerStats) {
        this.achievements = achievements;
        this.playerStats = playerStats;
        unlockedAchievements = new ArrayList<AchievementType>();
    }

    public void unlock() {
        // The list holds only this call's unlocks, so it is emptied first.
        unlockedAchievements.clear();

        if (playerStats.bestScore > 10) {
            unlock(AchievementType.GAME_POINTS_10);
        }
        if (playerStats.bestScore > 20) {
            unlock(AchievementType.GAME_POINTS_20);
        }
        if (playerStats.bestScore > 30) {
            unlock(AchievementType.GAME_POINTS_30);
        }
        if (playerStats.bestScore > 40) {
            unlock(AchievementType.GAME_POINTS_40);
        }
        if (playerStats.bestScore > 50) {
            unlock(AchievementType.GAME_POINTS_50);
        }
        if (playerStats.bestScore > 100) {
            unlock(AchievementType.GAME_POINTS_100);
        }
    }

    private void unlock(AchievementType type) {
        // Only types that achievements reports as locked are recorded or queued.
        if (achievements.isLocked(type)) {
            unlockedAchievements.add(type);
            achievements.unlock(type);
            playerStats.gameServiceQueue.achievements.add(type.toString());
        }
    }

    public ArrayList<AchievementType> getUnlockedAchievements() {
        return unlockedAchievements;
    }
}
