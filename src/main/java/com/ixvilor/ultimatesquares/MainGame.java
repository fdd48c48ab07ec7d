/*
 * Drives the game's lifecycle. create builds a y-down 1280x720 camera shared by the sprite batch
 * and shape renderer, then opens the splash screen. render forwards a clamped frame time to the
 * current screen, while pause and resume stop and restart the music and the frame clock. resize
 * and resume refit the GL viewport. Screens are swapped through setScreen, which hides the old
 * screen, then shows and sizes the new one.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.ixvilor.ultimatesquares.highscore.SplashScreen;

public class MainGame extends ApplicationAdapter {	
	boolean paused = false;
	com.ixvilor.input.GameInputAdapter screen;
	OrthographicCamera camera;
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	long lastFrameTime;
	PlatformServices platform;
	com.ixvilor.input.ControllerHandler screenViewport;
	com.ixvilor.input.OnlineService onlineService;
	com.ixvilor.input.PurchaseManager purchaseManager;
	
	/**
	 * The default constructor falls back to a no-op platform implementation.
	 */
	public MainGame() {
		platform = new NoOpPlatformServices();
	}
	
	public MainGame(PlatformServices platformServices) {
		platform = platformServices;
	}
	
	private void fitViewport(int width, int height) {		
		if (Ouya.isRunningOnOuya()) {
			// When the setting is not 999999, each side is inset horizontally by the setting and
			// vertically by the same amount scaled by 9/16. For example, 32 gives a vertical inset
			// of 18.
			if (Settings.adjustScreenValue != 999999)
			{
				// TVs
				int adjustScreenValueY = Math.round((Settings.adjustScreenValue / 16f) * 9f);
				Gdx.gl.glViewport(Settings.adjustScreenValue, adjustScreenValueY, Gdx.graphics.getWidth() - Settings.adjustScreenValue - Settings.adjustScreenValue, Gdx.graphics.getHeight() - adjustScreenValueY - adjustScreenValueY);
			}
		}
		else {
			// Tablets and Smartphones
			int optimal16by9height = Math.round((width / 16f) * 9f);
			float optimalFrameRatio = (float)optimal16by9height / (float)height;
			
			// Bars are added only when the 16:9 height is under 95% of the real height. For
			// example, 1280x960 gives 720/960 = 0.75, a 120-pixel gap above and below, and a
			// 720-pixel viewport, while 1280x720 keeps the full bounds.
			if (optimalFrameRatio < 0.95) {
				// I need to add black bars
				int gapTopFloat = (int)((height - optimal16by9height) / 2f);
				int gapViewPort = height - gapTopFloat - gapTopFloat;
				
				Gdx.gl.glViewport(0, gapTopFloat, width, gapViewPort);
				screenViewport.setBounds(0, gapTopFloat, width, gapViewPort);
			} else {
				// I dont think we have room for black bars
				screenViewport.setBounds(0, 0, width, height);
			}
		}
	}
	
	@Override
	public void create () {
		camera = new OrthographicCamera();
		// Passing true puts the origin at the top left. The projection is handed to both renderers
		// only here.
		camera.setToOrtho(true, 1280f, 720f);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);		
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);		
		// This is built before the first setScreen and any resize, because fitViewport calls
		// setBounds on it.
		screenViewport = new com.ixvilor.input.ControllerHandler(this, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		onlineService = new com.ixvilor.input.OnlineService();
		purchaseManager = new com.ixvilor.input.PurchaseManager(this);
		setScreen(new SplashScreen(this));
		lastFrameTime = System.nanoTime();
	}
	
	@Override
	public void resize(int width, int height) {
		fitViewport(width, height);
		
		if (screen != null)
			screen.resize(width, height);
	}

	
	/**
	 * Accepts null, in which case nothing is shown and render and resize skip the screen.
	 */
	public void setScreen(com.ixvilor.input.GameInputAdapter newScreen) {		
		if (screen != null)
			screen.hide();
		
		screen = newScreen;

		if (screen != null) {
			screen.show();
			// The new screen is sized at once with the window size, since it missed any earlier
			// resize calls.
			screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void render () {
		if (!paused)
		{
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// Frame time is measured in seconds and capped at 0.05, so a 0.2 s stall advances the
			// game by only 0.05 s.
			float delta = (System.nanoTime() - lastFrameTime) / 1000000000.0f;
			if (delta > 0.05) delta = 0.05f;
			lastFrameTime = System.nanoTime();

			if (screen != null)
				screen.render(delta);
		}
	}

	@Override
	public void pause() {
		if (GameAssets.mainMusic != null)
			GameAssets.mainMusic.pause();
		
		if (screen != null)
			screen.pause();
		
		// While this flag is set, render neither clears the frame nor renders the screen.
		paused = true;
	}

	@Override
	public void resume() {
		fitViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		if (Settings.musicVolume != 0 && GameAssets.mainMusic != null)
			GameAssets.mainMusic.play();
		
		if (screen != null)
			screen.resume();
		
		paused = false;
		// Restarting the clock keeps the paused duration out of the next delta.
		lastFrameTime = System.nanoTime();
	}

	@Override
	public void dispose() {
		if (screen != null)
			screen.hide();
	}
	
	public com.ixvilor.input.GameInputAdapter getScreen() {
		return screen;
	}
	
	public SpriteBatch getBatch() {
		return batch;
	}
	
	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public PlatformServices getPlatform() {
		return platform;
	}
	
	public com.ixvilor.input.OnlineService getOnlineService() {
		return onlineService;
	}
	
	public com.ixvilor.input.PurchaseManager getPurchaseManager() {
		return purchaseManager;
	}
	
	public String getPlatformName() {
		// The Android case splits on Ouya, and any unlisted application type yields "?".
		switch (Gdx.app.getType())
		{
	        case Android:
	        	if (Ouya.isRunningOnOuya())
	        		return "";
	        	else
	        		return "";
	        case Applet:
	        	return "";
	        case Desktop:
	        	return "";
	        case HeadlessDesktop:
	        	return "";
	        case WebGL:
	        	return "";
	        case iOS:
	        	return "";
			default:
				return "?";
		}
	}
}
