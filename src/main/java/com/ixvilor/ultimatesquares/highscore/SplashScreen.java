package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixvilor.input.Config;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Settings;

/**
 * Timeline: 0.5 s wait, 0.85 s fade-in, 2.5 s hold, 0.85 s fade-out, 0.5 s wait, then the menu.
 */
public class SplashScreen extends GameInputAdapter
{
	/** The state of the application. 2 = wait before fade-in, 1 = fade-in, 0 = show splash, -1 = fade-out, -2 = end of scene*/ 
	int state = 2;
	/** The alpha of the splash image.*/
	float alpha = 0;
	/** The time the splash image stays fully visible.*/
	final float holdDuration = 2.5f;
	/** The waiting time before the fade-in and after the fade-out.*/
	final float waitDuration = 0.5f;
	/** The time the splash image has been fully visible.*/
	float timer = 0;
	/** Timer used for delay.*/
	float elapsed = 0;

	MainGame game;
	/** The g2d batch. This instance is provided by the MainGame.*/
	SpriteBatch batch;	
	
	public SplashScreen(MainGame mainGame)
	{
		game = mainGame;
		batch = game.getBatch();
		
		//load the splash image.
		GameAssets.loadSplash();
	}
	
	/** Gets invoked when the assets are about to be loaded.*/
	private void loadAssets()
	{			
		//load assets
		if (GameAssets.assetsLoaded == false)
		{
			// Runs once because assetsLoaded guards it, so repeated calls from render load nothing
			// twice.
			DeviceIdentity.loadData();
			
			// A failed device check is passed to the platform services except when Config.isOuya
			// is set.
			if (DeviceIdentity.validCheck == false && Config.isOuya == false)
			{
				game.getPlatform().loadOrShowInterstitial();
			}
			
			//make sure that the vibration is disabled for the OUYA.
			Settings.disableVibrationIfOuya();
			//load settings (sound and music volume).
			Settings.loadSettings();
			//load images.
			GameAssets.loadImages();
			//load sounds.
			GameAssets.loadSounds();
			//load music.
			GameAssets.loadMusic();
			//load fonts.
			GameAssets.loadFonts();
			//assets have been loaded.
			GameAssets.assetsLoaded = true;
		}
	}
	
	/** Shows the menu screen.*/
	private void showMenu()
	{
		if (Ouya.isRunningOnOuya() == true)
		{
			// The value 999999 sends the player through the viewport test screen before the menu.
			if (Settings.adjustScreenValue == 999999)
			{
				//create the menu before the viewport test screen, which shows it afterwards.
				MenuScreen menu = new MenuScreen(game);
				game.setScreen(new ViewportTestScreen(game, menu));
			}
			else
			{
				//calculate the right Y value: a 16:9 aspect ratio.
				int clipY = Math.round(Settings.adjustScreenValue / 16.0f * 9.0f);
				//set the opengl view port.
				Gdx.gl.glViewport(
						Settings.adjustScreenValue, 
						clipY, 
						Gdx.graphics.getWidth() - Settings.adjustScreenValue - Settings.adjustScreenValue,//multiply by 2
						Gdx.graphics.getHeight() - clipY - clipY);//multiply by 2					
				// The viewport above insets both sides equally: adjustScreenValue 32 gives clipY
				// round(32 / 16 * 9) = 18, trimming 64 and 36 in total.
				game.setScreen(new MenuScreen(game));
			}
		}
		else
		{
			game.setScreen(new MenuScreen(game));
		}
	}
	
	@Override
	public void render (float delta)
	{
		//always clear the screen
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		//fade the splash image in or out.
		if (state == 1 || state == -1)
		{
			// state is +1 or -1 here, so one expression fades both ways; 255 / 300 gives 0.85 s
			// per fade.
			alpha += 300.0f * delta * state;
			
			if (alpha >= 255.0f)
			{
				alpha = 255.0f;
				//show the image and make sure that the assets will be loaded.
				state = 0;
				
				// Assets load only once the image is fully opaque, so loading happens while the
				// splash is fully visible.
				loadAssets();
			}
			else if (alpha < 0)
			{
				alpha = 0;
				//end of scene.
				state = -2;
			}
			
			//draw the scene with alpha.
			Color cacheColor = batch.getColor();
			// The batch color is saved and restored so the alpha change does not carry into later
			// drawing.
			float alphacache = cacheColor.a;
			cacheColor.a = alpha / 255.0f;
			batch.setColor(cacheColor);
			
			batch.begin();
			batch.draw(GameAssets.splashRegion, 0, 0);
			batch.end();
			
			//restore alpha.
			cacheColor.a = alphacache;
			batch.setColor(cacheColor);
		}
		//wait before the fade-in or after the fade-out.
		else if (state == 2 || state == -2)
		{
			elapsed += delta;
			
			// elapsed is reset when the fade-in starts, so the final wait also counts from zero.
			if (elapsed > waitDuration)
			{
				if (state == 2)
				{
					state = 1;
					elapsed = 0;
				}
				else
				{
					//end of scene: show the menu.
					showMenu();
				}
			}
		}
		else
		{
			timer += delta;
			
			//splash has been shown long enough.
			if (timer > holdDuration)
			{
				state = -1;
			}

			//draw splash image.
			batch.begin();
			batch.draw(GameAssets.splashRegion, 0, 0);
			batch.end();
		}
		
		
		// On iOS the first render already loads assets and switches to the menu, skipping the
		// timeline.
		if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS)
		{
			//on iOS the assets are loaded and the menu is shown right away.
			loadAssets();
			showMenu();
		}
	}

	/**
	 * The splash ignores all input and returns false for every event.
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
}
