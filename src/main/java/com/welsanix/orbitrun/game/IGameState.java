/*
 * Exposes the game model, round control and application services that GameState provides to code
 * holding this interface.
 */
package com.welsanix.orbitrun.game;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.model.Game;

public interface IGameState {
    Game getGame();
    void startGame();
    void finishGame();
    void popState();
    BaseApplication getApplication();
    AssetManager getAssetManager();
}
