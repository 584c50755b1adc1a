/*
 * A full-screen overlay holding a faint pause icon in the bottom-right corner; clicking it calls
 * GameState.pauseState. GameState shows the panel when play resumes and hides it on entry, on
 * pause and when a round ends.
 */
package com.welsanix.orbitrun.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.orbitrun.game.GameState;

public class PausePanel extends Group {

    private final GameState gameState;
    private final ClickListener clickListener;
    private final ImageButton pauseButton;

    public PausePanel(GameState gameState) {
        this.gameState = gameState;
        this.clickListener = createClickListener();

        // Covering the 480x800 stage lets child bounds use stage coordinates; the 80-wide button
        // at x 400 ends flush with the right edge.
        setBounds(0, 0, 480, 800);
        Skin skin = gameState.getAssetManager().getUiSkin();
        pauseButton = new ImageButton(new Image(skin.getRegion("icon-pause")).getDrawable());
        pauseButton.getImage().getColor().a = 0.2f;
        setupActor();
    }

    private void setupActor() {
        addActor(pauseButton);
        pauseButton.setBounds(400, 0, 80, 80);
        pauseButton.addListener(clickListener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the shared batch to opaque white so a tint left by earlier drawing does not carry
        // into the children.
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
                // The listener is matched by actor, so it reacts only when attached to the pause
                // button.
                if (actor == pauseButton) {
                    gameState.pauseState();
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

}
