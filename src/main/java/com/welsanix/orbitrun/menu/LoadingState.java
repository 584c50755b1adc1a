/*
 * Shows a "Loading" label with a cycling count of dots until a three-second countdown runs out or
 * an interstitial can be shown. It then shows ads, clamps the frame rate and replaces itself with
 * SuggestGsMenuState if the Gs-asked flag is unset, or with MainMenuState otherwise.
 * initializeState must run before updates, since it sets both counters.
 */
package com.welsanix.orbitrun.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.welsanix.orbitrun.application.Application;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.menu.actor.Background;

public class LoadingState extends State {

    private final Stage stage = new Stage(new StretchViewport(480, 800));

    private final Label label;

    /**
     * Seconds left before the state moves on.
     */
    private float loadingLeft;

    /**
     * Counts update calls, not time, until the next dot change. It has to start above zero, or the
     * equality check never fires.
     */
    private int framesToChangeDots;
    private int dots;

    public LoadingState(Application application) {
        super(application);

        label = new Label("Loading", getAssetManager().getUiSkin().get("medium", Label.LabelStyle.class));
        label.setAlignment(Align.left);
        label.setBounds(150, 400, 480, 30);

        stage.addActor(new Background(
                false,
                getAssetManager()
        ));
        stage.addActor(label);
    }

    @Override
    public void initializeState() {
        loadingLeft = 3; // 3s
        framesToChangeDots = 30;
    }

    @Override
    public void activateState() {

    }

    @Override
    public void updateState(float deltaTime) {
        // Each update subtracts at most 1/15 s, so one long frame cannot end the countdown early.
        // Three seconds take at least 45 updates.
        loadingLeft -= Math.min(deltaTime, 1f / 15f);
        if (loadingLeft < 0 || getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            getApplication().getAdsManager().show();
            getApplication().clampFpsForNextFrames(30, 60);
            if (!getApplication().getPreferencesManager().isGsAsked()) {
                replaceState(new SuggestGsMenuState(getApplication()));
            } else {
                // replaceState does not return early, so the dot animation below still runs this
                // update.
                replaceState(new MainMenuState(getApplication(), false));
            }
        }
        --framesToChangeDots;
        if (framesToChangeDots == 0) {
            // The count cycles 0, 1, 2, 3, 0, one step every 30 updates. After 30 updates the text
            // is "Loading ." and after 120 it is "Loading " again.
            if (dots == 3) {
                dots = 0;
            } else {
                ++dots;
            }
            label.setText("Loading " + getDots());
            framesToChangeDots = 30;
        }
    }

    @Override
    public void renderState(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    /**
     * Builds a string of as many periods as dots, empty when dots is 0.
     */
    private String getDots() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dots; ++i) {
            builder.append(".");
        }
        return builder.toString();
    }
}
