/*
 * An image button used as a row: it holds its own inner icon button and a dimmed "sound" label,
 * and toggles sound-effect mute in the sounds player when clicked anywhere. After each toggle,
 * updateIcon reads the muted flag back and picks one of two skin icons, so the icon follows the
 * player's state.
 */
package com.welsanix.orbitrun.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.orbitrun.application.Application;

public class SoundButton extends ImageButton {

    private final Application application;
    private final ImageButton button;
    private final Label label;
    private final Image onImage;
    private final Image mutedImage;

    public SoundButton(Skin skin, Application application) {
        // ImageButton extends Table, so the center, left and add calls below lay out cells inside
        // this widget.
        super(null, null, null);
        // The listener touches application only on click, after the constructor has set it.
        addListener(createClickListener());
        this.application = application;
        button = new ImageButton(null, null, null);
        label = new Label("sound", skin.get("small", Label.LabelStyle.class));
        label.setColor(1, 1, 1, 0.5f);

        center().left();
        add(button).width(64).height(70);
        add(label);

        onImage = new Image(skin.getRegion("icon-volume-on"));
        mutedImage = new Image(skin.getRegion("icon-volume-muted"));
        updateIcon();
    }

    private void updateIcon() {
        if (application.getSoundsPlayer().isSoundMuted()) {
            button.getImage().setDrawable(mutedImage.getDrawable());
        } else {
            button.getImage().setDrawable(onImage.getDrawable());
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.getSoundsPlayer().toggleSoundMuted();
                updateIcon();
            }
        };
    }
}
