/*
 * Draws the current score on the left and the best score on the right, using two fonts from the UI
 * skin and the batch shared with Renderer; render must therefore run between that batch's begin
 * and end, as Renderer.render does.
 */
package com.welsanix.orbitrun.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.model.Game;

public class ScoreRenderer {

    private final Game game;
    private final SpriteBatch batch;
    private final BitmapFont smallFont;
    private final BitmapFont largeFont;

    public ScoreRenderer(Game game, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        this.smallFont = assetManager.getUiSkin().getFont("small-font");
        this.largeFont = assetManager.getUiSkin().getFont("large-font");
    }

    public void render() {
        renderScore();
    }

    private void renderScore() {
        // Labels sit at y 615 with the numbers above them at 665; the BEST column is right-aligned
        // within x 240 to 475.
        smallFont.draw(batch, "SCORE", 5, 615, 230, Align.left, false);
        largeFont.draw(batch, String.valueOf(game.gameStats.score), 5, 665, 130, Align.left, false);

        smallFont.draw(batch, "BEST", 240, 615, 235, Align.right, false);
        largeFont.draw(batch, String.valueOf(game.playerStats.bestScore), 240, 665, 235, Align.right, false);
    }

}
