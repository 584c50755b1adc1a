/*
 * Screen that asks whether to sign in to the game service, showing a wrapped question with Yes and
 * No buttons over the menu background. Activation slides the table in from the right and records
 * in preferences that the question was asked. Each answer replaces this state with a new
 * MainMenuState: Yes passes true so the menu starts a sign-in when it activates, while No and Back
 * pass false. beginPopState slides the table back out to the right.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.orbitrun.application.State;
import com.welsanix.orbitrun.menu.actor.Background;

public class SuggestGsMenuState extends State
{
	private final Stage stage;
	private final ClickListener clickListener;
	
	// drawables
	private Table table;
	private final Label label;
	private final TextButton yesButton;
	private final TextButton noButton;
	
	public SuggestGsMenuState(BaseApplication application)
	{
		super(application);

		stage = new Stage(new StretchViewport(480, 800));
		clickListener = createClickListener();
		
		Skin skin = getAssetManager().getUiSkin();
		
		label = new Label("Sign in with your Google account to compete with friends and unlock achievements!\n"
						+ "You don't need to register anywhere, you just need to use your existing Google account.\n"
						+ "Would you like to sign in?", skin.get("small", Label.LabelStyle.class));
		yesButton = new TextButton("Yes", skin.get("yes", TextButton.TextButtonStyle.class));
		noButton = new TextButton("No", skin.get("no", TextButton.TextButtonStyle.class));
		
		setupStage();
	}

	@Override
	public void initializeState()
	{
	}
	
	@Override
	public void activateState()
	{
		getApplication().addInputProcessor(stage);
		
		// Placing the table one screen width to the right before animating to x=0 makes it slide
		// in from the right on each activation.
		table.setX(480);
		
		Action moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(moveToAction);
		
		// Recorded on activation, so the question counts as asked even if the player leaves with
		// Back.
		getApplication().getPreferencesManager().setGsAsked(true);
	}

	@Override
	public boolean keyDown(int keycode)
	{
		boolean result;
		
		if (keycode == Keys.BACK)
		{
			// Back replaces this state with the menu instead of popping, and the menu does not
			// sign in.
			getApplication().replaceState(new MainMenuState(getApplication(), false));
			result = true;
		}
		else
		{
			result = super.keyDown(keycode);
		}
		
		return result;
	}
	
	@Override
	public void updateState(float deltaTime)
	{
		stage.act(deltaTime);
	}
	
	@Override
	public void renderState(float deltaTime)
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
				
				if (actor == yesButton)
				{
					getApplication().getFlurry().logEvent("gs_yes");
					// true makes the new menu call manualSignIn once when it activates.
					getApplication().replaceState(new MainMenuState(getApplication(), true));
				}
				
				if (actor == noButton)
				{
					getApplication().getFlurry().logEvent("gs_no");
					getApplication().replaceState(new MainMenuState(getApplication(), false));
				}
			}
		};
	}
	
	public void setupStage()
	{
		// centered text
		label.setAlignment(Align.center);
		label.setWrap(true);
		
		table = new Table();
		// The table fills the lower 540 of the 800 units, and the label cell is 480 wide so
		// wrapped text spans the full width.
		table.setBounds(0, 0, 480, 540);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
		
		table.add(label).width(480).padBottom(20);
		table.row();
		table.add(yesButton).padBottom(20).width(300).height(60);
		table.row();
		// expandY lets the last row take the spare height while top() keeps No directly under Yes,
		// so the column stays packed at the top.
		table.add(noButton).padBottom(20).width(300).height(60).top().expandY();
		table.row();
		
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(table);

		yesButton.addListener(clickListener);
		noButton.addListener(clickListener);
	}
	
	@Override
	public void beginPopState()
	{
		super.beginPopState();

		// Reverses the slide-in from activateState, moving the table back to x=480 over 0.5s.
		Action moveToAction = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(moveToAction);
	}
}
