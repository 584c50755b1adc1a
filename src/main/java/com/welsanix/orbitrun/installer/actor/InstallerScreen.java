/*
 * Draws the install prompt's upper half: artwork for the offered game, stretched over a 480x480
 * group whose bottom edge sits at y = 320 of the 800-high stage. A wrapped, centred "Try" label
 * with the game's name sits inside the group. The game passed in selects both the atlas region
 * name and the displayed name.
 */
package com.welsanix.orbitrun.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.installer.Installer;

public class InstallerScreen extends Group {

	private final TextureRegion screen;
	private final Installer.Game gameToInstall;
	private final Label label;

	public InstallerScreen(Installer.Game gameToInstall, AssetManager assetManager) {
		this.gameToInstall = gameToInstall;
		// Covers y 320 to 800 of the stage, leaving the lower part for the buttons.
		setBounds(0, 320, 480, 480);
		screen = getTextureRegion(assetManager);
		Skin skin = assetManager.getUiSkin();
		// The newline splits the text into two lines, "Try" then "Brick Defense".
		label = new Label("Try\n" + getGameName(),
				skin.get("large", Label.LabelStyle.class));
		label.setWrap(true);
		// Child coordinates are relative to the group, so the label covers y 370 to 470 of the
		// stage.
		label.setBounds(0, 50, 480, 100);
		label.setAlignment(Align.center | Align.top, Align.top);
		addActor(label);
	}

	private TextureRegion getTextureRegion(AssetManager assetManager) {
		String name = "";
		if (gameToInstall == Installer.Game.BrickDefense) {
			name = "brick_defense";
		}
		// For any other game the name stays empty, and the lookup uses that empty name.
		return assetManager.getAtlas().findRegion(name);
	}

	private String getGameName() {
		String name = "";
		if (gameToInstall == Installer.Game.BrickDefense) {
			name = "Brick Defense";
		}
		return name;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The artwork is drawn before super.draw renders the children, so the label appears on top
		// of it.
		batch.draw(screen, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

}
