/*
 * Button styled with the skin's "default" ButtonStyle that shows a single Image as its content.
 */
package com.welsanix.orbitrun.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconButton extends Button {

    private Image image;
    private final ButtonStyle defaultStyle;

    public IconButton(Skin skin) {
        super(skin);
        this.defaultStyle = skin.get("default", ButtonStyle.class);
        setStyle(defaultStyle);
    }

    public IconButton(Image image, Skin skin) {
        this(skin);
        this.image = image;
        this.add(image);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        // clear removes the previous image and any other cells before the new one is added, so
        // only one image remains.
        this.clear();
        this.add(image);
    }
}
