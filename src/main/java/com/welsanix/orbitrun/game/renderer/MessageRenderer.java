package com.welsanix.orbitrun.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.model.Game;

/**
 * Tells the player what to do while the game waits for them. It uses the batch owned by Renderer,
 * so render must run between that batch's begin and end.
 */
public class MessageRenderer {

    private final Game game;
    private final SpriteBatch batch;
    private final BitmapFont font;

    public MessageRenderer(Game game, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        this.font = assetManager.getMediumFont();
    }

    public void render() {
        String message = getMessage();
        if (message != null) {
            font.draw(batch, message, 0, 720, 480, Align.center, false);
        }
    }

    private String getMessage() {
        if (game.isStateWaiting()) {
            return "Tap to start";
        }
        if (game.isStateExiting() || game.isStatePaused()) {
            return "Paused. Tap to resume";
        }
        if (game.isStateFinished()) {
            return "Game over";
        }
        return null;
    }
}
