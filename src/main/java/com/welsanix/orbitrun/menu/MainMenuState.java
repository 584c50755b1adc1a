/*
 * Main menu screen. It builds a scene2d stage in a fixed 480x800 virtual space holding a logo, a
 * button table and a sign-in button with a status label, and one shared listener routes every
 * click to start a game, open other states or drive game-service sign-in. On initialization it
 * resumes sign-in if preferences say the player signed in before. Moving to another state slides
 * the table, and for full transitions also the logo and sign-in controls, left by 480 units. On
 * reactivation, any actor left at negative x is slid back. A successful manual sign-in stores the
 * flag and pushes the best score and unlocked achievements to the service.
 */
package com.welsanix.orbitrun.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.game.GameState;
import com.welsanix.orbitrun.game.model.PlayerStats;
import com.welsanix.orbitrun.gs.GameServiceQueueSubmitter;
import com.welsanix.orbitrun.installer.Installer;
import com.welsanix.orbitrun.installer.InstallerState;
import com.welsanix.orbitrun.menu.actor.Background;
import com.welsanix.orbitrun.stats.PlayerStatsSaver;

public class MainMenuState extends State
{	
	/**
	 * When true, activateState starts a manual sign-in once and then clears the flag, so later
	 * reactivations do not repeat it; SuggestGsMenuState passes true when the player answers Yes.
	 */
	private boolean signOnActivate;
	
	private final Stage stage;
	/**
	 * One instance is attached to every button; clicked() tells them apart by comparing the
	 * listener actor by identity.
	 */
	private final ClickListener clickListener;
	
	// drawables
	private Table table;
	private final Image logo;
	private final ImageButton gplusButton;
	private final TextButton playGameButton;
	private final TextButton brickDefenseButton;
	private final TextButton leaderboardsButton;
	private final TextButton achievementsButton;
	private final TextButton moreGamesButton;
	private final TextButton contactButton;
	private final TextButton exitGameButton;
	
	private final Label signLabel;
	
	public MainMenuState(BaseApplication application, boolean signOnActivate)
	{
		super(application);
		
		this.signOnActivate = signOnActivate;
		
		// All positions and sizes below are in this 480x800 virtual space, stretched to the
		// screen.
		stage = new Stage(new StretchViewport(480, 800));

		clickListener = createClickListener();
		
		Skin skin = getAssetManager().getUiSkin();
		
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		gplusButton = new ImageButton(skin.get("gplus", ImageButton.ImageButtonStyle.class));
		playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
		brickDefenseButton = new TextButton("Play Brick Defense", skin.get(TextButton.TextButtonStyle.class));
		leaderboardsButton = new TextButton("Leaderboard", skin.get(TextButton.TextButtonStyle.class));
		achievementsButton = new TextButton("Achievements", skin.get(TextButton.TextButtonStyle.class));
		moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
		contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
		exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));
		
		signLabel = new Label("", skin.get("small", Label.LabelStyle.class));
		
		setupStage();
	}
	
	private void setupStage()
	{
		// menu buttons table
		table = new Table();
		// The table covers the lower 580 units, and the logo is placed above it at y=570.
		table.setBounds(0, 0, 480, 580);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
		
		table.add(playGameButton).colspan(2).padBottom(15).width(300).height(60);
		table.row();
		// The Brick Defense row is added only when the installer allows it; otherwise the button
		// is never placed on the stage, though it still gets the listener.
		if(getApplication().getInstaller().canShowButtonBrickDefense())
		{
			table.add(brickDefenseButton).colspan(2).padBottom(15).width(300).height(60);
			table.row();
		}
		table.add(leaderboardsButton).colspan(2).padBottom(15).width(300).height(60);
		table.row();
		table.add(achievementsButton).colspan(2).padBottom(15).width(300).height(60);
		table.row();
		// This row holds two 220-wide cells side by side, which is why the single-button rows span
		// two columns.
		table.add(moreGamesButton).width(220).padRight(15).padBottom(15).height(60);
		table.add(contactButton).width(220).padBottom(15).height(60);
		table.row();
		// expandY lets the last row absorb leftover height and top() keeps Exit at that row's top,
		// so the buttons stay packed from the top edge.
		table.add(exitGameButton).colspan(2).width(300).height(60).top().expandY();
		table.row();
		
		// Actors draw in the order added, so the background goes first and everything else draws
		// over it.
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(logo);
		logo.setPosition(0, 570);
		stage.addActor(table);
		
		stage.addActor(gplusButton);
		gplusButton.setPosition(10, 15);
		stage.addActor(signLabel);
		// The label sits 80 units right of the button's x=10; the slide-out targets -470 and -390
		// keep that same gap.
		signLabel.setBounds(90, 10, 360, 80);
		signLabel.setWrap(true);
		// label: vertically centered, left; lines: left
		signLabel.setAlignment(Align.center | Align.left, Align.left);
		
		gplusButton.addListener(clickListener);
		playGameButton.addListener(clickListener);
		brickDefenseButton.addListener(clickListener);
		leaderboardsButton.addListener(clickListener);
		achievementsButton.addListener(clickListener);
		moreGamesButton.addListener(clickListener);
		contactButton.addListener(clickListener);
		exitGameButton.addListener(clickListener);
	}

	@Override
	public void initializeState()
	{
		// A stored signed-in flag leads to an automatic sign-in whose callbacks only update the
		// label; without it the service is just started and the label invites the player to sign
		// in.
		getApplication().getSoundsPlayer().playSilent();
		
		if (getApplication().getPreferencesManager().isGsSigned())
		{
			setSignLabelSigningIn();
			getApplication().getGameService().startAndSignIn(new SignListener()
				{
					public void onSuccess()
					{
						setSignLabelSignedIn();
					}
					
					public void onFail()
					{
						setSignLabelFailed();
					}
				});
		}
		else
		{
			setSignLabelSignIn();
			getApplication().getGameService().start();
		}
	}

	@Override
	public void activateState()
	{
		getApplication().addInputProcessor(stage);
		
		// Negative x means moveToNextState slid the actor out, so it is moved back to its layout
		// position over 0.5s; on first activation all positions are the layout ones and nothing
		// animates.
		if(table.getX() < 0)
		{
			Action moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
			table.addAction(moveToAction);
		}
		
		if(logo.getX() < 0)
		{
			Action moveToAction = Actions.moveTo(0, 570, 0.5f, Interpolation.pow5Out);
			logo.addAction(moveToAction);
		}
		
		// The label is checked through the button's x because moveToNextState always moves the two
		// together.
		if(gplusButton.getX() < 0)
		{
			Action moveToAction = Actions.moveTo(10, 15, 0.5f, Interpolation.pow5Out);
			gplusButton.addAction(moveToAction);
			moveToAction = Actions.moveTo(90, 10, 0.5f, Interpolation.pow5Out);
			signLabel.addAction(moveToAction);
		}
		
		if(signOnActivate)
		{
			signOnActivate = false;
			manualSignIn(false, false);
		}
	}

	@Override
	public boolean keyDown(int keycode)
	{
		boolean result;
		
		// During a transition Back goes to the base handler instead of popping a second time.
		if (keycode == Keys.BACK && !isChangingState())
		{
			popState();
			result = true;
		}
		else
		{
			result = super.keyDown(keycode);
		}
		
		return result;
	}
	
	@Override
	public void updateState(float deltatime)
	{
		stage.act(deltatime);
	}
	
	@Override
	public void renderState(float deltatime)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.draw();
	}
	
	private ClickListener createClickListener()
	{
		return new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Actor actor = event.getListenerActor();

				// Clicks during a transition are dropped so a second tap cannot start another
				// state change.
				if (!isChangingState())
				{
					if (actor == playGameButton)
					{
						getApplication().getSoundsPlayer().addSelect();
						// true also slides the logo and sign-in controls out; Contact passes
						// false, so those stay in place.
						moveToNextState(new GameState(getApplication()), true);
					}

					if (actor == gplusButton)
					{
						onGplusClick();
					}
					
					if (actor == leaderboardsButton)
					{
						onLeaderboardsClick();
					}
					
					if (actor == achievementsButton)
					{
						onAchievementsClick();
					}
					
					if (actor == moreGamesButton)
					{
						getApplication().getSoundsPlayer().addSelect();
						getApplication().getFlurry().logEvent("menu_more_games");
						getApplication().getNativeUi().openGooglePlayMoreGames();
					}
					
					if (actor == contactButton)
					{
						getApplication().getSoundsPlayer().addSelect();
						moveToNextState(new ContactMenuState(getApplication()), false);
					}
					
					if(actor == brickDefenseButton)
					{
						getApplication().getSoundsPlayer().addSelect();
						moveToNextState(new InstallerState(getApplication(), Installer.Game.BrickDefense), true);
					}
					
					if (actor == exitGameButton)
					{
						popState();
					}
				}
			}
		};
	}
	
	@Override
	public void moveToNextState(State nextState)
	{
		super.moveToNextState(nextState);
		// Every transition, including the two-argument overload below, passes through this
		// override and so also clamps the frame rate.
		getApplication().clampFpsForNextFrames(120, 60);
	}
	
	public void moveToNextState(State nextState, boolean moveMenu)
	{
		moveToNextState(nextState);
		
		// Slides the table left by its full 480 width; activateState sees the negative x on return
		// and slides it back.
		Action moveToAction = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(moveToAction);
		if(moveMenu)
		{
			moveToAction = Actions.moveTo(-480, 570, 0.5f, Interpolation.pow5In);
			logo.addAction(moveToAction);
		
			moveToAction = Actions.moveTo(-470, 15, 0.5f, Interpolation.pow5In);
			gplusButton.addAction(moveToAction);
			moveToAction = Actions.moveTo(-390, 10, 0.5f, Interpolation.pow5In);
			signLabel.addAction(moveToAction);
		}
	}
	
	@Override
	public void popState()
	{
		super.popState();
	}
	
	private void onLeaderboardsClick()
	{
		// When not signed in, the leaderboard opens only after the manual sign-in succeeds.
		if (getApplication().getGameService().isSigned())
		{
			showLeaderboard();
		}
		else
		{
			manualSignIn(true, false);
		}
	}
	
	private void onAchievementsClick()
	{
		if (getApplication().getGameService().isSigned())
		{
			showAchievements();
		}
		else
		{
			manualSignIn(false, true);
		}
	}
	
	private void onGplusClick()
	{
		if (getApplication().getGameService().isSigned())
		{
			// Clearing the stored flag stops initializeState from signing in automatically on the
			// next start.
			getApplication().getGameService().signOut();
			setSignLabelSignIn();
			getApplication().getPreferencesManager().setGsSigned(false);
		}
		else
		{
			manualSignIn(false, false);
		}
	}
	
	private void manualSignIn(final boolean showLeaderboard, final boolean showAchievements)
	{
		// While a sign-in is already running this does nothing, so repeated taps do not start
		// parallel requests.
		if (getApplication().getGameService().isSigningIn() == false)
		{
			setSignLabelSigningIn();
			getApplication().getGameService().signIn(new SignListener()
				{
					public void onSuccess()
					{
						// This is the flag initializeState reads to sign in automatically next
						// time.
						getApplication().getPreferencesManager().setGsSigned(true);
						setSignLabelSignedIn();
						
						if (showLeaderboard)
						{
							showLeaderboard();
						}
						
						if (showAchievements)
						{
							showAchievements();
						}
						
						// Runs on every successful manual sign-in, after any requested screen,
						// including the sign-in triggered from activateState.
						submitAllAchievementsAndScore();
					}
					
					public void onFail()
					{
						setSignLabelFailed();
					}
				});
		}
	}
	
	private void setSignLabelSignIn()
	{
		signLabel.setText("Sign in with Google to share your score and achievements with friends");
	}
	
	private void setSignLabelSigningIn()
	{
		signLabel.setText("Signing in.");
	}
	
	private void setSignLabelSignedIn()
	{
		signLabel.setText("Signed in. Click to sign out.");
	}
	
	private void setSignLabelFailed()
	{
		signLabel.setText("Failed to sign in. Click to try again.");
	}
	
	private void showLeaderboard()
	{
		getApplication().getGameService().showLeaderboard("CgkIvv3H0KAIEAIQAg");
	}
	
	private void showAchievements()
	{
		getApplication().getGameService().showAchievements();
	}
	
	private void submitAllAchievementsAndScore()
	{
		// Loads saved stats, copies bestScore into the pending queue's score and appends every
		// unlocked achievement id to the queue, then submits score and achievements.
		PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
		PlayerStats playerStats = playerStatsSaver.getPlayerStats();
		
		playerStats.gameServiceQueue.score = playerStats.bestScore;
		
		for(String unlockedAchievement : playerStats.achievements.unlocked)
		{
			playerStats.gameServiceQueue.achievements.add(unlockedAchievement);
		}
		
		GameServiceQueueSubmitter gameServiceQueueSubmitter = 
				new GameServiceQueueSubmitter(getApplication().getGameService(), playerStats.gameServiceQueue);
		gameServiceQueueSubmitter.submitScore();
		gameServiceQueueSubmitter.submitAchievements();
	}
}
