/*
 * Asks the player whether they want to rate the game, with Yes, Later and No buttons laid out in a
 * table that slides in from the right. activateState registers the stage for input, starts the
 * slide and sets the stored Gs-asked flag. Every button click, and the Back key, logs a
 * "rate_asked" event with the answer before popping the state. Only Yes opens the store page.
 * Later and Back also call forgetRateAskedDate. beginPopState slides the table back out.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.menu.actor.Background;

public class AskForRateMenuState extends State {

    /**
     * The 480x800 StretchViewport puts every coordinate below in that virtual space, stretched to
     * the screen whatever its aspect ratio.
     */
    private final Stage stage = new Stage(new StretchViewport(480, 800));
    /**
     * This initializer runs before the constructor body, while the buttons are still null. That is
     * harmless because the listener reads them only when a click arrives.
     */
    private final ClickListener clickListener = createClickListener();

    private Table table;

    private final Label label;
    private final TextButton yesButton;
    private final TextButton laterButton;
    private final TextButton noButton;

    /**
     * The widgets are built from named skin styles before setupStage, which lays out and wires
     * these final fields.
     */
    public AskForRateMenuState(final BaseApplication application) {
        super(application);
        Skin skin = getAssetManager().getUiSkin();
        label = new Label("Do you like this game?\n" +
                "What about spending a minute and rate it?\n",
                skin.get("small", Label.LabelStyle.class));

        yesButton = new TextButton("Yes", skin.get("yes", TextButton.TextButtonStyle.class));
        laterButton = new TextButton("Later", skin.get("default", TextButton.TextButtonStyle.class));
        noButton = new TextButton("No", skin.get("no", TextButton.TextButtonStyle.class));
        setupStage();
    }

    // Create your table, and add it, along with anything else, to the stage.
    public void setupStage() {
        label.setAlignment(Align.center);
        label.setWrap(true);

        table = new Table();
        // The table covers the bottom 540 units of the 800-unit viewport, and top() stacks its
        // rows downward from that top edge.
        table.setBounds(0, 0, 480, 540);

        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();

        table.add(label).width(480).padBottom(20);
        table.row();
        table.add(yesButton).padBottom(20).width(300).height(60);
        table.row();
        table.add(laterButton).padBottom(20).width(300).height(60);
        table.row();
        // expandY lets this last cell absorb the leftover height, while top() keeps the No button
        // at the cell's top, so the label and buttons stay packed together.
        table.add(noButton).padBottom(20).width(300).height(60).top().expandY();
        table.row();

        stage.addActor(new Background(false,
                getAssetManager()
        ));
        stage.addActor(table);
        // One shared listener serves all three buttons and tells them apart in clicked.
        yesButton.addListener(clickListener);
        laterButton.addListener(clickListener);
        noButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {

    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);

        // Putting the table at x=480, just past the right edge of the 480-wide viewport, makes the
        // moveTo slide it in from the right over 0.5 s, decelerating with pow5Out.
        table.setX(480);

        Action action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);

        table.addAction(action);

        // The flag is set as soon as the prompt appears, whatever the player answers.
        getApplication().getPreferencesManager().setGsAsked(true);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean consumed;
        // Back counts as "later": it sends the same event and forgetRateAskedDate call as the
        // Later button, then pops. Other keys go to State.
        if (keycode == Input.Keys.BACK) {
            getApplication().getFlurry().logEvent("rate_asked",
                    "answer", "later");
            getApplication().getPreferencesManager().forgetRateAskedDate();
            popState();
            consumed = true;
        } else {
            consumed = super.keyDown(keycode);
        }

        return consumed;
    }

    @Override
    public void updateState(float deltaTime) {
        // Acting the stage advances the queued moveTo actions, so the slides progress only while
        // updates run.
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
                // getListenerActor is the button the listener was added to, not the touched child
                // such as the button's inner label, so the identity checks below match.
                Actor listenerActor = event.getListenerActor();
                if (listenerActor == yesButton) {
                    getApplication().getFlurry().logEvent("rate_asked",
                            "answer", "yes");
                    getApplication().getNativeUi().openGooglePlay("com.welsanix.orbitrun");
                }
                if (listenerActor == noButton) {
                    getApplication().getFlurry().logEvent("rate_asked",
                            "answer", "no");
                }
                // Only Later, like Back, calls forgetRateAskedDate. Yes and No leave it untouched.
                if (listenerActor == laterButton) {
                    getApplication().getFlurry().logEvent("rate_asked",
                            "answer", "later");
                    getApplication().getPreferencesManager().forgetRateAskedDate();
                }
                // The state pops on every click, whichever button was hit.
                popState();
            }
        };
    }

    @Override
    public void beginPopState() {
        super.beginPopState();

        // This mirrors activateState, sliding the table back to x=480 with pow5In so it speeds up
        // as it leaves.
        Action action = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);

        table.addAction(action);
    }
}
