/*
 * A table pairing an icon button with a dimmed "music" label that toggles background music mute.
 * One click listener on the whole table calls the sounds player's toggle and then updateImage.
 * updateImage reads the muted flag back and shows one of two skin icons, so the icon follows the
 * player's state rather than a local flag.
 */
package com.welsanix.orbitrun.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.orbitrun.application.Application;

public class MusicButton extends Table {

    private final Application application;
    private final ImageButton button;
    private final Label label;
    private final Image onImage;
    private final Image mutedImage;

    public MusicButton(Skin skin, Application application) {
        // The listener reads application only when clicked, so adding it before the field is set
        // is harmless.
        addListener(createClickListener());
        this.application = application;
        // Built without styles; updateImage supplies its drawable.
        button = new ImageButton(null, null, null);
        label = new Label("music", skin.get("small", Label.LabelStyle.class));
        label.setColor(1, 1, 1, 0.5f);

        center().left();
        add(button).width(64).height(70);
        add(label);

        onImage = new Image(skin.getRegion("icon-volume-on"));
        mutedImage = new Image(skin.getRegion("icon-volume-muted"));
        updateImage();
    }

    private void updateImage() {
        if (application.getSoundsPlayer().isMusicMuted()) {
            button.getImage().setDrawable(mutedImage.getDrawable());
        } else {
            button.getImage().setDrawable(onImage.getDrawable());
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.getSoundsPlayer().toggleMusicMuted();
                updateImage();
            }
        };
    }
}
