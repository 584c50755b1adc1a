/*
 * Shows a contact menu with a logo and four buttons (Twitter, Email, Rate game, Return) over a
 * background. The table slides in from the right when the state is activated and slides out in
 * beginPopState. The first three buttons play a select sound and call a native UI action without
 * leaving the menu. Return and the Back key start the pop through beginPopState, so the slide-out
 * runs.
 */
package com.welsanix.orbitrun.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.menu.actor.Background;

public class ContactMenuState extends State {

    /**
     * The coordinates below are in this 480x800 virtual space, stretched to the screen.
     */
    private final Stage stage = new Stage(new StretchViewport(480, 800));
    /**
     * Built before the constructor body, while the buttons are still null. The listener reads them
     * only at click time.
     */
    private final ClickListener clickListener = createClickListener();

    private Table table;

    private final Image logo;
    private final TextButton followButton;
    private final TextButton emailButton;
    private final TextButton rateButton;
    private final TextButton returnButton;

    public ContactMenuState(final BaseApplication application) {
        super(application);
        Skin skin = getAssetManager().getUiSkin();
        // The logo comes from the atlas region "menu_logo" and keeps that region's natural size.
        logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));

        // All four buttons use the skin's default TextButtonStyle.
        followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
        emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
        rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
        returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));
        setupStage();
    }

    // Create your table, and add it, along with anything else, to the stage.
    public void setupStage() {
        table = new Table();
        // The table fills the bottom 530 units, leaving the area above for the logo.
        table.setBounds(0, 0, 480, 530);

        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();

        table.add(followButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(emailButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(rateButton).padBottom(20).width(300).height(60);
        table.row();
        // The Return cell has no padBottom. expandY makes it take the remaining height, and top()
        // holds the button just under Rate game.
        table.add(returnButton).width(300).height(60).top().expandY();
        table.row();

        stage.addActor(new Background(false,
                getAssetManager()
        ));
        stage.addActor(logo);
        // At y=570 the logo sits 40 units above the table's 530-unit top edge.
        logo.setPosition(0, 570);
        stage.addActor(table);
        // One listener is shared by every button. clicked dispatches on which button it is
        // attached to.
        followButton.addListener(clickListener);
        emailButton.addListener(clickListener);
        rateButton.addListener(clickListener);
        returnButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {

    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);

        // Starting at x=480, just off the right edge, the table slides to x=0 in 0.5 s, easing
        // out.
        table.setX(480);

        Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);

        table.addAction(action);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean consumed;
        // Unlike AskForRateMenuState, Back calls beginPopState here, so the slide-out action is
        // queued too.
        if (keycode == Input.Keys.BACK) {
            beginPopState();
            consumed = true;
        } else {
            consumed = super.keyDown(keycode);
        }

        return consumed;
    }

    @Override
    public void updateState(float deltaTime) {
        stage.act(deltaTime);
    }

    @Override
    public void renderState(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor returns the button itself even when the touch lands on its
                // inner label, so the identity checks hold.
                Actor listenerActor = event.getListenerActor();
                if (listenerActor == followButton) {
                    // The sound is queued before each native call. None of the first three
                    // branches leaves the menu.
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().followTwitter();
                }
                if (listenerActor == emailButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().email("Orbit Run");
                }
                if (listenerActor == rateButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().openGooglePlay("com.welsanix.orbitrun");
                }
                // Only Return pops the state.
                if (listenerActor == returnButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    beginPopState();
                }
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();

        // Reverses the entry slide, moving the table back to x=480 with pow5In.
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);

        table.addAction(action);
    }
}
