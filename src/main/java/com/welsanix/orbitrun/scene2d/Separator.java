/*
 * Actor that stretches the skin's "separator" region across its own bounds, drawing with a white
 * batch color.
 */
package com.welsanix.orbitrun.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {

    private final TextureRegion texture;

    public Separator(Skin skin) {
        texture = skin.getRegion("separator");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, 1);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        // Leaves the batch white after drawing, so actors drawn later start untinted.
        batch.setColor(1, 1, 1, 1);
    }
}
