/*
 * The end-of-round overlay with a restart button and an optional share button, both served by one
 * click listener that tells them apart by listener actor. Restart calls GameState.startGame, which
 * hides this panel. Share logs an event and asks the game service to share a message quoting the
 * current score together with a store link. Each call to show slides the buttons in from opposite
 * sides.
 */
package com.welsanix.orbitrun.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.orbitrun.game.GameState;

public class ResultPanel extends Group {

    private final GameState gameState;
    private final ClickListener clickListener;
    private final TextButton shareButton;
    private final TextButton restartButton;

    public ResultPanel(GameState gameState) {
        this.gameState = gameState;
        this.clickListener = createClickListener();

        // Both buttons are 420 wide at x 30, leaving 30-pixel margins across the 480-wide stage.
        setBounds(0, 0, 480, 800);
        Skin skin = gameState.getAssetManager().getUiSkin();
        shareButton = new TextButton("Share score on Google+", skin.get(TextButton.TextButtonStyle.class));
        restartButton = new TextButton("Restart", skin.get(TextButton.TextButtonStyle.class));
        setupActor();
    }

    private void setupActor() {
        addActor(restartButton);
        restartButton.setBounds(30, 50, 420, 60);
        restartButton.addListener(clickListener);
        addActor(shareButton);
        shareButton.setBounds(30, 130, 420, 60);
        shareButton.addListener(clickListener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }

    /*********************************************
     * Event listeners
     *********************************************/
    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor == restartButton) {
                    gameState.startGame();
                }
                if (actor == shareButton) {
                    String message = "I have scored " + gameState.getGame().gameStats.score +
                            " in Orbit Run. You think you can beat me?";
                    gameState.getApplication().getFlurry().logEvent("share_score_gp");
                    gameState.getApplication().getGameService().share(
                            "https://play.google.com/store/apps/details?id=com.welsanix.orbitrun",
                            message);
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        shareButton.setVisible(false);
        // Share appears only when the game service reports a signed-in player and the score is
        // above zero; otherwise it stays hidden from the line above.
        if (gameState.getApplication().getGameService().isSigned() && gameState.getGame().gameStats.score > 0) {
            shareButton.setVisible(true);
            // Starting at x -440 puts the 420-wide button fully past the left edge; it eases to x
            // 30 over one second.
            shareButton.setPosition(-440, 130);
            shareButton.addAction(Actions.moveTo(30, 130, 1, Interpolation.pow5Out));
        }
        // x 500 is past the right edge of the 480-wide stage, so restart slides in from the right.
        restartButton.setPosition(500, 50);
        restartButton.addAction(Actions.moveTo(30, 50, 1, Interpolation.pow5Out));
    }

}
