/*
 * A full-screen overlay stacking the sound and music toggles in the bottom-left corner. GameState
 * shows it before play and on pause, and hides it when play resumes.
 */
package com.welsanix.orbitrun.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welsanix.orbitrun.game.GameState;

public class VolumePanel extends Group {
    private final GameState gameState;
    private final SoundButton soundButton;
    private final MusicButton musicButton;

    public VolumePanel(GameState gameState) {
        this.gameState = gameState;
        setBounds(0, 0, 480, 800);
        Skin skin = gameState.getAssetManager().getUiSkin();
        soundButton = new SoundButton(skin, gameState.getApplication());
        musicButton = new MusicButton(skin, gameState.getApplication());
        setupActor();
    }

    private void setupActor() {
        addActor(soundButton);
        addActor(musicButton);
        // Each row is 200x70; music sits at y 70, directly above sound at y 0.
        soundButton.setBounds(0, 0, 200, 70);
        musicButton.setBounds(0, 70, 200, 70);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch to opaque white before drawing the children.
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

}
