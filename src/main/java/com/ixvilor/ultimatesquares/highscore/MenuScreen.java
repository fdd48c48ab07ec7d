package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.ixvilor.input.ActionListener;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.GridPanel;
import com.ixvilor.input.Label;
import com.ixvilor.input.MenuCursor;
import com.ixvilor.input.TextureWidget;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.EnemyType;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.ToastLength;

/**
 * Main menu with the play button ringed by four walking enemies, the other buttons, and an exit
 * dialog toggled by backListener.
 */
public class MenuScreen extends GameInputAdapter
{
	MainGame game;
	/** The g2d batch.*/
	SpriteBatch batch;
	/** The shape renderer.*/
	ShapeRenderer renderer;
	PlatformServices platform;
	/** The X button.*/
	TextureWidget iosButton;
	/** The play button.*/
	Widget playButton;
	/** The high scores button.*/
	Widget scoresButton;
	/** The settings button.*/
	Widget leaderboardButton;
	/** The store button.*/
	Widget shareButton;
	/** The invite friends button.*/
	Widget extraButton;
	/** The top buttons of the menu.*/
	Widget[] buttons;
	
	/** The exit dialog.*/
	GridPanel dialog;
	/** The action listener for the applications back button.*/
	ActionListener backListener = new ControllerToggleListener(this);	
	
	/** The region for the running enemies.*/
	TextureRegion[] enemySprites = new TextureRegion[] {
			GameAssets.enemyFramesRegions[EnemyType.ENEMY1.getCode()],
			GameAssets.enemyFramesRegions[EnemyType.ENEMY0.getCode()],
			GameAssets.enemyFramesRegions[EnemyType.ENEMY1.getCode()],
			GameAssets.enemyFramesRegions[EnemyType.ENEMY0.getCode()],
	};
	
	/** The index of the current edge.*/
	int[] edgeIndices = new int[] {0, 1, 2, 3};
	/** The x location of the enemy.*/
	float[] xPositions = new float[4];
	/** The y location of the enemy.*/
	float[] yPositions = new float[4];
	/** The speeds of the different enemies.*/
	float[] speeds = new float[] {
			318.0f,
			159.0f,
			318.0f,
			159.0f};

	/** A listener for the controllers. It is implemented like a menu.*/
	MenuCursor controllerMenu = null;
	
	/** Creates a new menu screen.
	 * @param mainGame The main instance.*/
	public MenuScreen(MainGame mainGame)
	{
		game = mainGame;		
		batch = game.getBatch();
		renderer = game.getShapeRenderer();
		platform = game.getPlatform();
		
		if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS)
		{
			// Created only on iOS; elsewhere iosButton stays null and is left out of buttons.
			iosButton = new TextureWidget(
					GameAssets.btnCloseRegion, 
					1280 - GameAssets.btnCloseRegion.getRegionWidth(), 
					0, 
					true, 
					true, 
					new BackClickListener(this));
		}
		
		playButton = new TextureWidget(
				GameAssets.btnPlayRegion,
				97, 
				479, 
				true,
				true,
				new PlayClickListener(this));
		
		// Going by their listeners, scoresButton opens HighscoreScreen, leaderboardButton opens
		// OptionsScreen and shareButton opens StoreScreen.
		scoresButton = new TextureWidget(
				GameAssets.btnHighscoresRegion,
				696, 
				337, 
				new LeaderboardClickListener(this));
		leaderboardButton = new TextureWidget(
				GameAssets.btnSettingsRegion,
				996, 
				523, 
				new ScoresClickListener(this));
		shareButton = new TextureWidget(
				GameAssets.btnStoreRegion,
				696, 
				523, 
				new ShareClickListener(this));
		
		// When Ouya.isRunningOnOuya() is true, no extraButton is created and scoresButton moves to x 846.
		if (Ouya.isRunningOnOuya() == true)
		{
			//there is no invite friends button: move the high scores button to the middle.
			scoresButton.setPosition(
				846, 
				337);
			// playButton must stay first in every variant, because the enemy start corners are
			// computed from buttons[0].
			buttons  = new Widget[] {
					playButton,
					scoresButton,
					leaderboardButton,
					shareButton,
			};
		}
		else
		{
			extraButton = new TextureWidget(
					GameAssets.btnInviteFriendsRegion,
					996, 
					337, 
					new ConnectListener(this));
			
			if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS)
			{
				buttons  = new Widget[] {
						playButton,
						scoresButton,
						leaderboardButton,
						shareButton,
						extraButton,
						iosButton,
				};
			}
			else
			{
				buttons  = new Widget[] {
						playButton,
						scoresButton,
						leaderboardButton,
						shareButton,
						extraButton,
				};
			}
		}		
		
		//create a dialog panel. Yes you want to exit etc. etc.
		Widget[][] dialogWidgets = new Widget[2][];
		dialogWidgets[0] = new Widget[1];
		dialogWidgets[0][0] = new Label("Do you want to close the game?", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, null);
		dialogWidgets[1] = new Widget[2];
		// Yes and No each get half of the message width minus 50, e.g. a message width of 450
		// gives 200 each.
		dialogWidgets[1][0] = new Label("Yes", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, (dialogWidgets[0][0].getWidth() - 50) / 2, 80, new ExitConfirmListener(this));
		dialogWidgets[1][1] = new Label("No", GameAssets.zackAndSarah50Font, Color.WHITE, 0, 0, (dialogWidgets[0][0].getWidth() - 50) / 2, 80, new CancelExitListener(this));
		dialog = new GridPanel(dialogWidgets, false);
		// No is the default, so a controller cursor lands on it whenever the dialog opens.
		dialog.setFocus(dialogWidgets[1][1]);
		dialog.setListener(backListener);
		
		//initialize enemy positions.
		xPositions[0] = buttons[0].getX() - enemySprites[0].getRegionWidth();
		yPositions[0] = buttons[0].getY() - enemySprites[0].getRegionHeight();
		
		xPositions[1] = buttons[0].getX() + buttons[0].getWidth();
		yPositions[1] = buttons[0].getY() - enemySprites[0].getRegionHeight();
		
		xPositions[2] = buttons[0].getX() + buttons[0].getWidth();
		yPositions[2] = buttons[0].getY() + buttons[0].getHeight();
		
		xPositions[3] = buttons[0].getX() - enemySprites[0].getRegionWidth();
		yPositions[3] = buttons[0].getY() + buttons[0].getHeight();
	}	
	
	/** Invites friends through Facebook, or offers the Facebook app when it is missing.*/
	final void inviteFriends()
	{
		if (platform.isFacebookAvailable() == true)
		{
			platform.inviteFriends();
		}
		else
		{
			platform.openFacebookInStore();
		}
	}
	
	/** Shows the store screen. */
	final void openStore()
	{
		// The store screen is shown only if tryRestore succeeds; otherwise a message goes through
		// platform.showToast.
		StoreScreen storeScreen = new StoreScreen(game, this);
		
		//check if the screen can be shown.
		if (storeScreen.tryRestore())
		{
			game.setScreen(storeScreen);
		}
		else
		{
			platform.showToast("Currently not available. Please try again later.", ToastLength.Long);
		}
	}
	
	/** Shows the options screen.*/
	final void openSettings()
	{
		game.setScreen(new OptionsScreen(game, this));
	}
	
	/** Shows the leaderboard.*/
	final void openLeaderboard()
	{				
		game.setScreen(new HighscoreScreen(game, this));
	}
	
	/** Show the exit dialog.*/
	final void goBack()
	{
		// Same toggle as the back keys and the iOS close button.
		backListener.onAction(null, null);
	}
	
	/** Starts the actual game.*/
	final void startGame()
	{
		//prepare game.
		if (Settings.soundsEnabled)
		{
			GameAssets.startGameSound.play(1.0f);
		}
		
		game.setScreen(new GameScreen(game, this));
	}
	
	/** A controller is connected or disconnected. This will check if the dialog should have a cursor.*/
	private void updateController()
	{
		// A cursor exists only while Controllers.getControllers().size is non-zero; each new cursor starts on
		// playButton.
		if (controllerMenu == null)
		{
			if (Controllers.getControllers().size != 0)
			{
				//controller connected.
				controllerMenu = new MenuCursor(buttons, backListener);
				controllerMenu.select(playButton);
			}
		}
		else
		{
			if (Controllers.getControllers().size == 0)
			{
				//controller disconnected.
				controllerMenu  = null;
			}
		}
	}
	
	/** Closes the dialog.*/
	final void closeDialog()
	{
		dialog.release();
		dialog = null;
		controllerMenu = null;
	}
	
	@Override
	public void resume()
	{
		// The controller state may have changed while paused, so it is checked again on resume.
		updateController();
	}
	
	@Override
	public void show()
	{
		// MainGame.setScreen calls show, never resume, so the cursor is made here as well.
		updateController();
	}
	
	@Override
	public void controllerConnected(Controller controller)
	{
		updateController();
	}
	
	@Override
	public void render (float delta)
	{
		//update the enemy positions: the enemy walks around the play button.
		for (int i = 0; i < enemySprites.length; i++)
		{
			// Each edge clamps at its corner and drops the overshoot, so a long frame never moves
			// an enemy off the rectangle.
			switch(edgeIndices[i])
			{
			case 0:
				//walk to the right.
				xPositions[i] += speeds[i] * delta;
				
				if (xPositions[i] > playButton.getX() + playButton.getWidth())
				{
					xPositions[i] = playButton.getX() + playButton.getWidth();
					edgeIndices[i] = 1;
				}
				
				break;
			case 1:
				//walk up.
				yPositions[i] += speeds[i] * delta;
				
				if (yPositions[i] > playButton.getY() + playButton.getHeight())
				{
					yPositions[i] = playButton.getY() + playButton.getHeight();
					edgeIndices[i] = 2;
				}
				
				break;
			case 2:
				//walk to the left.
				xPositions[i] -= speeds[i] * delta;
				
				if (xPositions[i] < playButton.getX() - enemySprites[i].getRegionWidth())
				{
					xPositions[i] = playButton.getX() - enemySprites[i].getRegionWidth();
					edgeIndices[i] = 3;
				}
				
				break;
			case 3:
				//walk down.
				yPositions[i] -= speeds[i] * delta;
				
				if (yPositions[i] < playButton.getY() - enemySprites[i].getRegionHeight())
				{
					yPositions[i] = playButton.getY() - enemySprites[i].getRegionHeight();
					edgeIndices[i] = 0;
				}
				
				break;
			}
		}
		
		batch.begin();
		batch.disableBlending();
		
		//draw the background.
		batch.draw(GameAssets.menuRegion, 0, 0);

		batch.enableBlending();
		
		for (int i = 0; i < enemySprites.length; i++)
		{
			batch.draw(enemySprites[i], xPositions[i], yPositions[i]);
		}
				
		//draw buttons & labels.
		for(Widget widget : buttons)
		{
			widget.draw(batch, renderer);
		}

		batch.end();
		//render the dialog on top of the menu.
		if (dialog.isEnabled() == true)
		{
			dialog.draw(batch, renderer);
		}

		// The cursor is drawn last so it sits above the buttons and the dialog.
		if (controllerMenu != null)
		{
			controllerMenu.render(batch, renderer, delta);
		}
	}

	/**
	 * All key presses are consumed here; the actions run in keyUp.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		//block input.
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		//user has pressed the screen

		if (dialog.isEnabled() == true)
		{
			//the touch area of the dialog has the highest priority.
			return dialog.touchDown(screenX, screenY, pointer, button);
		}
		else
		{
			// Every button receives the touch, not only the first one that was hit.
			for(Widget widget : buttons)
			{
				widget.touchDown(screenX, screenY);
			}
				
			//block input. the input will only be processed if touch is released on the same button.
			return true;
		}
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		if (dialog.isEnabled() == true)
		{
			//the touch area of the dialog has the highest priority.
			return dialog.onTouchExit(screenX, screenY, pointer, button);
		}
		else
		{
			for(Widget widget : buttons)
			{
				widget.touchUp(screenX, screenY);
			}
			
			//block input. the input will only be processed if touch is released on the same button.
			return true;
		}
	}
	
	@Override
	public boolean keyUp(int keycode)
	{
		if (dialog.isEnabled() == true)
		{
			//the dialog has the highest priority.
			return dialog.onBackKey(keycode);
		}
		else
		{
			//basic BACK button listener.
			switch(keycode)
			{
			// Both key codes toggle the exit dialog, the same as the iOS close button.
			case Keys.BACK: case Keys.ESCAPE:
				//show or hide the exit dialog.
				backListener.onAction(null, null);
				return true;
			}
			
			return false;
		}
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonCode)
	{
		// The quick-play shortcut works only while the exit dialog is hidden.
		if (buttonCode == Ouya.BUTTON_MENU && dialog.isEnabled() == false)//the OUYA menu button == the standard android menu button.
		{
			//quick-access button to quickly play the game.
			playButton.fire();
			return true;
		}
		else
		{
			//try the controller interface.
			return controllerMenu.onButtonDown(controller, buttonCode);
		}
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value)
	{
		return controllerMenu.onAxisMoved(controller, axisCode, value);
	}

	@Override
	public void controllerDisconnected(Controller controller)
	{
		updateController();
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode)
	{
		return controllerMenu.onButtonUp(controller, buttonCode);
	}
}
