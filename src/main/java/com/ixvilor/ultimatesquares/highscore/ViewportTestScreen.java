/*
 * Interactive screen for choosing a symmetric viewport inset with a controller. render applies the
 * analog-stick inset through glViewport at intervals while flashing random clear colours behind a
 * test image and the current value. D-pad buttons move the inset by one. Button 96 saves it to
 * Settings.adjustScreenValue, and 97 restores the saved or full viewport. Both return to
 * previousScreen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.GameUtils;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.ToastLength;

public class ViewportTestScreen extends GameInputAdapter {
	MainGame game;
	GameInputAdapter previousScreen;
	com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	com.badlogic.gdx.graphics.glutils.ShapeRenderer renderer;
	PlatformServices notifier;
	
	float unused = 0f;
	/**
	 * Pixels cut from both the left and the right. A negative value widens the viewport past the
	 * screen edges.
	 */
	int viewportInset = 0;
	/**
	 * Seconds since the last stick-driven inset update. Updates happen every 0.2 s.
	 */
	float stretchTimer = 0;
	/**
	 * Starts above the 0.1 s threshold so the first render picks a colour before clearColor is
	 * read.
	 */
	float colorTimer = 1;
	
	/**
	 * Dead-zoned stick readings written by axisMoved and used by render.
	 */
	float axisX = 0, axisY = 0;
	float[] clearColor;
	
	public ViewportTestScreen(MainGame game, GameInputAdapter previousScreen) {
		this.game = game;
		this.previousScreen = previousScreen;
		batch =  game.getBatch();
		renderer = game.getShapeRenderer();
		notifier = game.getPlatform();
		GameAssets.zackAndSarah100Font.setColor(Color.BLUE);
		// 999999 marks an inset that was never set
		if (Settings.adjustScreenValue != 999999) {
			// Otherwise the inset starts at 0, which is the full screen.
			viewportInset = Settings.adjustScreenValue;
		}
	}

	/**
	 * Accepting stores the inset. Cancelling reapplies the saved inset with the same 16:9 padding
	 * as render, or the full screen if none was saved.
	 */
	private void applyStretch(boolean userAccepted) {
		if (userAccepted) {
			Settings.adjustScreenValue = viewportInset;
			Settings.saveSettings();
		} else {
			if (Settings.adjustScreenValue != 999999) {
				// Example: a saved value of 32 gives a height pad of 18.
				int heightPad = Math.round(((float)Settings.adjustScreenValue / 16f * 9f));
				Gdx.gl.glViewport(Settings.adjustScreenValue, heightPad, Gdx.graphics.getWidth() - Settings.adjustScreenValue - Settings.adjustScreenValue, Gdx.graphics.getHeight() - heightPad - heightPad);
			} else {
				Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		}	
		refresh();
		game.setScreen(previousScreen);
	}
	
	// Keeps the inset within a quarter of the screen width either way
	private void clampInset() {
		// Integer division: on a 1280-wide screen the limit is 320.
		if (viewportInset > Gdx.graphics.getWidth() / 4) {
			viewportInset = Gdx.graphics.getWidth() / 4;
		} else if (viewportInset < -(Gdx.graphics.getWidth() / 4)) {
			viewportInset = -(Gdx.graphics.getWidth() / 4);
		}
	}
	
	private void refresh() {
	}

	@Override
	public void render(float delta) {
		stretchTimer += delta;
		if (stretchTimer > 0.2) {
			stretchTimer = 0;
			// Each tick adds round(2*(axisX+axisY)). One stick fully deflected moves the inset by
			// 2, both sticks the same way move it by 4, and opposite deflections cancel.
			viewportInset += Math.round((axisX + axisY) * 2f);
			clampInset();
			
			// Vertical inset follows the horizontal one in 16:9 proportion
			int heightPad = Math.round(((float)viewportInset / 16f * 9f));
			// Width and height shrink by twice the inset so the viewport stays centred. Example:
			// inset 64 on 1280x720 gives a pad of 36 and a 1152x648 viewport.
			Gdx.gl.glViewport(viewportInset, heightPad, Gdx.graphics.getWidth() - viewportInset - viewportInset, Gdx.graphics.getHeight() - heightPad - heightPad);
		}
		
		colorTimer += delta;
		if (colorTimer > 0.1) {
			colorTimer = 0f;
			// Each channel is a random integer divided by 255 to fit the 0..1 colour range.
			clearColor = new float[] {GameUtils.randomInt(0, 255) / 255f, GameUtils.randomInt(0, 255) / 255f, GameUtils.randomInt(0, 255) / 255f};
		} 
		Gdx.gl.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1f);
		// color buffer bit
		Gdx.gl.glClear(16384);
		batch.begin();
		batch.disableBlending();
		batch.draw(GameAssets.adjustScreenRegion, 0f, 0f);
		batch.enableBlending();
		// Text is centred within a 1280-wide layout.
		GameAssets.zackAndSarah100Font.draw(batch, Integer.toString(viewportInset), 0, 230f, 1280f, Align.center, false);
		// A multiple of 16 makes the height pad exact, so no rounding distorts the 16:9 shape. For
		// example, 48 gives 27.
		if (viewportInset % 16 == 0) {
			GameAssets.zackAndSarah50Font.setColor(Color.GREEN);
			GameAssets.zackAndSarah50Font.draw(batch, "Perfect 16:9 Stretching", 0, 340f, 1280f, Align.center, false);
		} else {
			GameAssets.zackAndSarah50Font.setColor(Color.ORANGE);
			GameAssets.zackAndSarah50Font.draw(batch, "Stretching", 0, 340f, 1280f, Align.center, false);
		}
		batch.end();
	}

	@Override
	public void controllerConnected(Controller controller) {
		notifier.showToast("Controller connected: "+controller.getName(), ToastLength.Short);
	}

	/**
	 * Keys and controller buttons report true, meaning handled, while touches report false.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
		return true;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode,	float value) {
		// Both sticks are read from the controller's current state rather than from value, so any
		// axis event refreshes both. Readings within 0.1 of zero count as 0.
		axisX = controller.getAxis(0);
		if (axisX > -0.1 && axisX < 0.1) {
			axisX = 0;
		}
		// When controller.getName() contains this string, the second axis comes from index 2, not 3.
		if (controller.getName().contains("PLAYSTATION(R)3 Controller")) {
			axisY = controller.getAxis(2);
		} else {
			axisY = controller.getAxis(3);
		}
		if (axisY > -0.1 && axisY < 0.1) {
			axisY = 0;
		}
		return true;
	}

	@Override
	public void controllerDisconnected(Controller controller) {
		notifier.showToast("Controller disconnected: "+controller.getName(), ToastLength.Short);
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
		// 96 accepts, 97 cancels, 21 and 22 are d-pad left and right
		if (buttonCode == 96) {
			applyStretch(true);
		} else if (buttonCode == 97) {
			applyStretch(false);
		} else if (buttonCode == 21) {
			// D-pad steps change the inset and displayed value at once, but glViewport picks them
			// up only on render's next 0.2 s tick.
			viewportInset--;
			clampInset();
		} else if (buttonCode == 22) {
			viewportInset++;
			clampInset();
		}
		return true;
	}


}
