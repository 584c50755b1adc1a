/*
 * Menu backdrop that fills a fixed 480x800 area with the atlas "background" region under a light
 * tint and, when showLogo is set, draws the "menu_logo" region at its natural size at y 570.
 */
package com.welsanix.orbitrun.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.orbitrun.assets.AssetManager;

public class Background extends Group {
    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0, 0);
        setSize(480, 800);

        background = assetManager.getAtlas().findRegion("background");
        logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Each component is a 0–255 value divided by 255, and the batch multiplies the
        // background's texels by this color.
        batch.setColor(240f / 255f, 248f / 255f, 219f / 255f, 1f);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        // Back to white so the logo and anything the batch draws later are not tinted.
        batch.setColor(1f, 1f, 1f, 1f);
        if (showLogo) {
            batch.draw(logo, 0, 570);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null means this actor never takes touches, so input falls through to the
        // actors beneath it.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
