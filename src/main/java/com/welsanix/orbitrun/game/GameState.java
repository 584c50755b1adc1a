/*
 * Runs one play session screen: it builds the game model, controller, renderer and three overlay
 * panels, then routes input, per-frame updates and drawing between them. Input and updates are
 * held back while the screen slides in after initializeState or slides out after quitGame. Both
 * slides are driven by 0.5 s timers that shift the renderer and the stage together. During play
 * the controller advances the model, and a justFinished event triggers finishGame, which swaps the
 * pause button for the result panel. Touch, SPACE, BACK and the pause button move the model
 * between waiting, EXITING and PLAYING, switching the pause and volume panels and the ad banner in
 * step.
 */
package com.welsanix.orbitrun.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.game.actor.PausePanel;
import com.welsanix.orbitrun.game.actor.ResultPanel;
import com.welsanix.orbitrun.game.actor.VolumePanel;
import com.welsanix.orbitrun.game.controller.GameController;
import com.welsanix.orbitrun.game.model.Game;
import com.welsanix.orbitrun.game.renderer.Renderer;
import com.welsanix.orbitrun.gs.GameServiceQueueSubmitter;
import com.welsanix.orbitrun.stats.PlayerStatsSaver;

public class GameState extends State implements IGameState {
    private final Game game;
    private final OrthographicCamera camera;
    private final Renderer renderer;
    private final Vector3 tmpVector3;
    private final Stage stage;
    private final GameController gameController;
    private final ResultPanel resultPanel;
    private final PausePanel pausePanel;
    private final VolumePanel volumePanel;
    /**
     * Seconds left of the slide-in; while above zero, keys are swallowed and updateState only
     * animates.
     */
    private float enteringTimer;
    /**
     * Set by quitGame; routes updateState to the slide-out and makes keyDown ignore keys.
     */
    private boolean popState;
    private float popStateIn;
    /**
     * Wall-clock milliseconds of the latest resume into PLAYING; ad updates report whole seconds
     * since then, e.g. 12,750 ms elapsed gives 12 after integer division.
     */
    private long gameStart;

    public GameState(BaseApplication application) {
        super(application);
        PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
        game = new Game();
        // Stats must be attached before the submitter below is built, because it is handed their
        // gameServiceQueue.
        game.playerStats = playerStatsSaver.getPlayerStats();
        GameServiceQueueSubmitter gameServiceQueueSubmitter = new GameServiceQueueSubmitter(getApplication()
                .getGameService(), game.playerStats.gameServiceQueue);

        // A 480x800 camera centred at (240,400) makes world coordinates run 0–480 across and 0–800
        // up, the same size the stage viewport stretches to, so panel and game coordinates line
        // up.
        camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0);
        camera.update();
        renderer = new Renderer(game, camera, getAssetManager());
        tmpVector3 = new Vector3();
        stage = new Stage(new StretchViewport(480, 800));
        gameController = new GameController(this, game, getApplication().getSoundsPlayer(), playerStatsSaver,
                gameServiceQueueSubmitter);
        resultPanel = new ResultPanel(this);
        pausePanel = new PausePanel(this);
        volumePanel = new VolumePanel(this);
        setupStage();
    }

    @Override
    public Game getGame() {
        return game;
    }

    public GameController getGameController() {
        return gameController;
    }

    private void setupStage() {
        stage.addActor(resultPanel);
        stage.addActor(pausePanel);
        stage.addActor(volumePanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys are consumed but ignored during either slide animation.
        if ((enteringTimer > 0) || popState) {
            return true;
        }
        if (keycode == Keys.SPACE) {
            // Space resumes from waiting or exiting, like a touch. In any other state it flips the
            // player side.
            if (game.isStateWaiting() || game.isStateExiting()) {
                game.setState(Game.State.PLAYING);
                pausePanel.show();
                volumePanel.hide();
                gameStart = System.currentTimeMillis();
                getApplication().getAdsManager().hide();
                return true;
            } else {
                gameController.getPlayerController().switchSide();
            }
        }
        // While playing, BACK pauses into EXITING and reports elapsed seconds to the ads manager;
        // from any other state it starts the slide-out back to the previous screen.
        if ((keycode == Keys.BACK)) {
            if (game.isStatePlaying()) {
                game.setState(Game.State.EXITING);
                getApplication().getAdsManager().show();
                getApplication().getAdsManager().update((System.currentTimeMillis() - gameStart) / 1000);
            } else {
                quitGame();
            }
        }
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Screen coordinates are converted into camera world space in the reused tmpVector3, so no
        // vector is allocated per touch.
        tmpVector3.set(x, y, 0);
        camera.unproject(tmpVector3);
        // A touch while waiting or paused starts play, mirroring SPACE in keyDown, and restarts
        // the elapsed-time clock.
        if (game.isStateWaiting() || game.isStateExiting()) {
            game.setState(Game.State.PLAYING);
            pausePanel.show();
            volumePanel.hide();
            gameStart = System.currentTimeMillis();
            getApplication().getAdsManager().hide();
            return true;
        } else if(game.isStateFinished()){
            return false;
        }

        gameController.getPlayerController().switchSide();
        return true;
    }

    @Override
    public void initializeState() {
        // Starting at offset 480 puts the scene one screen width to the right so
        // updateStateEntering can slide it in.
        enteringTimer = 0.5f;
        renderer.setXOffset(480);
        stage.getRoot().setX(480);
        getApplication().getInterstitialDisplayer().showInterstitial();
        getApplication().getSoundsPlayer().playMusic();
        startGame();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(0, stage);
        getApplication().getRateAsker().ask();
    }

    @Override
    public void updateState(float delta) {
        // The stage acts every frame, so panel move actions keep running even during slide
        // animations.
        stage.act();
        if (enteringTimer > 0) {
            updateStateEntering(delta);
        } else if (popState) {
            updateStatePop(delta);
        } else {
            gameController.update(delta);
            // Events are cleared after each controller step, so justFinished triggers finishGame
            // only on the frame it was raised.
            if (game.events.justFinished) {
                finishGame();
            }
            game.events.clear();
        }
    }

    private void updateStatePop(float delta) {
        popStateIn -= delta;
        // ratio grows from 0 to 1 as popStateIn runs down from 0.5; popStateIn 0.25 gives ratio
        // 0.5 and offset 0.5^5*480 = 15. It is not clamped, so an overshooting last frame can push
        // the offset past 480 before popState runs.
        float ratio = (0.5f - popStateIn) / 0.5f;
        float offset = Interpolation.pow5In.apply(ratio) * 480;
        renderer.setXOffset(offset);
        stage.getRoot().setX(offset);

        if (popStateIn <= 0) {
            popState();
        }
    }

    private void updateStateEntering(float delta) {
        enteringTimer -= delta;
        // ratio falls from 1 to 0 and is clamped at 0, so the final offset is exactly 0; pow5In
        // puts most of the 480-pixel travel into the first half, e.g. 15 pixels remain at the
        // midpoint.
        float ratio = Math.max(0, enteringTimer / 0.5f);
        float offset = Interpolation.pow5In.apply(ratio) * 480;
        renderer.setXOffset(offset);
        stage.getRoot().setX(offset);
    }

    @Override
    public void renderState(float delta) {
        // Only the color buffer is cleared; the game is drawn first and the overlay stage on top.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();
        stage.draw();
    }

    @Override
    public void startGame() {
        // Resets the panels to the pre-play layout, with no result panel or pause button and the
        // volume controls visible; used on entry and by the restart button.
        gameController.startGame();

        resultPanel.hide();
        pausePanel.hide();
        volumePanel.show();
    }

    public void quitGame() {
        // updateStatePop pops this state once popStateIn reaches zero, while the music stops at
        // once.
        getApplication().clampFpsForNextFrames(120, 60);
        popStateIn = 0.5f;
        popState = true;
        getApplication().getSoundsPlayer().stopMusic();
    }

    @Override
    public void finishGame() {
        // Runs once per finished round from updateState: reports elapsed seconds and the score,
        // shows the result panel in place of the pause button, and prepares an interstitial.
        getApplication().getAdsManager().show();
        getApplication().getAdsManager().update((System.currentTimeMillis() - gameStart) / 1000);
        getApplication().getFlurry().logEvent("end_game", "score", String.valueOf(game.gameStats.score));

        pausePanel.hide();
        resultPanel.show();
        getApplication().getInterstitialDisplayer().prepareInterstitial();
    }

    @Override
    public void pauseState() {
        // Only a round in play is paused; reached from the pause button, it matches BACK during
        // play by moving to EXITING and showing the volume controls.
        if (game.isStatePlaying()) {
            getApplication().getAdsManager().show();
            getApplication().getAdsManager().update((System.currentTimeMillis() - gameStart) / 1000);
            game.setState(Game.State.EXITING);
            pausePanel.hide();
            volumePanel.show();
        }
    }

    @Override
    public void popState() {
        getApplication().getInterstitialDisplayer().showInterstitial();
        super.popState();
    }
}
