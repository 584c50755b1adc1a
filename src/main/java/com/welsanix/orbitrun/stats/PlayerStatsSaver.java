/*
 * Saves PlayerStats as a JSON string under the key "player_stats" in a libGDX Preferences store
 * named "stats". savePlayerStats writes and flushes the string, and getPlayerStats parses it back.
 */
package com.welsanix.orbitrun.stats;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.welsanix.orbitrun.game.model.PlayerStats;

public class PlayerStatsSaver {

    private final Preferences preferences;
    private final Json json;

    public PlayerStatsSaver() {
        preferences = Gdx.app.getPreferences("stats");
        // OutputType.json writes standard JSON with quoted names.
        json = new Json(JsonWriter.OutputType.json);
    }

    public PlayerStats getPlayerStats() {
        String playerStatsJson = preferences.getString("player_stats");
        PlayerStats stats = json.fromJson(PlayerStats.class, playerStatsJson);
        // A null parse result falls back to a default-constructed PlayerStats, so this method
        // never returns null.
        if (stats == null) {
            stats = new PlayerStats();
        }
        return stats;
    }

    public void savePlayerStats(PlayerStats playerStats) {
        preferences.putString("player_stats", json.toJson(playerStats));
        preferences.flush();
    }
}
