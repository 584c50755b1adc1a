/*
 * Full-screen prompt offering to install another game, built from a scene2d Stage on a 480x800
 * stretched viewport. The stage holds a background, the game's artwork and a table of buttons in
 * the lower part. Entering the state marks the prompt as asked and hides ads; every path out
 * through popState shows ads again. "Play !" opens the store page and leaves the screen when the
 * app resumes. "Later" and the back key record the answer and pop at once. Each answer is logged
 * to Flurry under an event name built from the game and the between-levels flag.
 */
package com.welsanix.orbitrun.installer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.orbitrun.application.Application;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.installer.actor.InstallerScreen;
import com.welsanix.orbitrun.menu.actor.Background;

public class InstallerState extends State {

	private final Stage stage;
	private final ClickListener clickListener;
	private final Background background;
	private final InstallerScreen screen;
	private final TextButton returnButton;
	private final TextButton installButton;
	private final TextButton askLaterButton;
	/**
	 * Set after the store is opened; resumeState pops the state only when it is true.
	 */
	private boolean popOnResume;
	private final Installer.Game gameToInstall;
	/**
	 * Adds the "_bl" suffix to analytics event names; set from outside via setBetweenLevels.
	 */
	private boolean betweenLevels;

	public InstallerState(Application application, Installer.Game game) {
		super(application);
		gameToInstall = game;
		// Fixed 480x800 virtual size; the layout numbers below are in these units.
		stage = new Stage(new StretchViewport(480, 800));
		clickListener = createClickListener();
		background = new Background(false, getAssetManager());
		screen = new InstallerScreen(game, getAssetManager());
		Skin skin = getAssetManager().getUiSkin();
		returnButton = new TextButton("No", skin.get(TextButton.TextButtonStyle.class));
		installButton = new TextButton("Play !", skin.get(TextButton.TextButtonStyle.class));
		askLaterButton = new TextButton("Later", skin.get(TextButton.TextButtonStyle.class));
		setupStage();
	}

	public void setupStage() {
		final Table table = new Table();
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().bottom();
		// The table fills the bottom 380 units, so it overlaps the lower 60 of the screen actor,
		// which starts at y = 320.
		table.setBounds(0, 0, 480, 380);

		// expandY with bottom() places the install button at the bottom of the spare height,
		// directly above "Later".
		table.add(installButton).expandY().bottom().padBottom(15).fillX().width(300).height(60);
		table.row();
		table.add(askLaterButton).padBottom(15).fillX().width(300).height(60);
		table.row();

		// Actors are drawn in the order added: background, then artwork, then buttons on top.
		stage.addActor(background);
		stage.addActor(screen);
		stage.addActor(table);
		returnButton.addListener(clickListener);
		installButton.addListener(clickListener);
		askLaterButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {
		// Runs on entry, so the prompt is marked as asked even if the user never answers.
		getApplication().getInstaller().askedForInstall(gameToInstall);
		popOnResume = false;
	}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);
		getApplication().getAdsManager().hide();
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean processed = false;
		if (keycode == Keys.BACK) {
			// The back key is treated the same as pressing "Later", with the same event and
			// preference update.
			getApplication().getFlurry().logEvent(getEventName(), "answer", "later");
			getApplication().getInstaller().askLater(gameToInstall);
			popState();
			processed = true;
		} else {
			processed = super.keyDown(keycode);
		}
		return processed;
	}

	@Override
	public void updateState(float delta) {
		stage.act(delta);
	}

	@Override
	public void renderState(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor actor = event.getListenerActor();
				// Both Flurry events are logged before the store opens. With betweenLevels true
				// they are "installer_brickdefense_bl" with answer "yes" and
				// "installer_brickdefense_bl_yes".
				if (actor == installButton) {
					getApplication().getFlurry().logEvent(getEventName(), "answer", "yes");
					getApplication().getFlurry().logEvent(getEventName() + "_yes");
					if (gameToInstall == Installer.Game.BrickDefense) {
						getApplication().getNativeUi().openGooglePlay("com.welsanix.brickdefense");
					}
					// leave this screen once the user comes back from the store
					popOnResume = true;
				}

				if (actor == askLaterButton) {
					getApplication().getFlurry().logEvent(getEventName(), "answer", "later");
					getApplication().getInstaller().askLater(gameToInstall);
					popState();
				}
			}
		};
	}

	/**
	 * For example, BrickDefense with betweenLevels gives "installer_brickdefense_bl", and without
	 * it "installer_brickdefense".
	 */
	private String getEventName() {
		String name = "";
		if (gameToInstall == Installer.Game.BrickDefense) {
			name = "installer_brickdefense";
		}
		if (betweenLevels) {
			name += "_bl";
		}
		return name;
	}

	@Override
	public void resumeState() {
		if (popOnResume) {
			popState();
		}
	}

	@Override
	public void popState() {
		// Ads are shown again before the state leaves, undoing the hide in activateState on every
		// exit path.
		getApplication().getAdsManager().show();
		super.popState();
	}

	public void setBetweenLevels(boolean betweenLevels) {
		this.betweenLevels = betweenLevels;
	}
}
