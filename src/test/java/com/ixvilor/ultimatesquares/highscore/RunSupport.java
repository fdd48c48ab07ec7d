package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Settings;
import java.lang.reflect.Field;

/** Shared steps for the run tests: a fresh game, a gamepad and reaching into the model. */
final class RunSupport {
	private RunSupport() {
	}

	/**
	 * A fresh device with the game at its menu, on the given platform (null: the desktop's); the
	 * settings that the tests rely on are reset.
	 */
	static MainGame newGame(PlatformServices platform) throws Exception {
		GdxTestSupport.newDevice();
		newGameState();
		return platform == null ? GdxTestSupport.startGame() : GdxTestSupport.startGame(platform);
	}

	static void newGameState() {
		GdxTestSupport.resetGameState();
		com.badlogic.gdx.controllers.mappings.Ouya.simulateRunningOnOuya = false;
		Controllers.getControllers().clear();
		Settings.adjustScreenValue = 999999;
		Settings.nickname = "";
		Settings.vibrationEnabled = true;
		Settings.soundsEnabled = true;
		Settings.cursor = 1;
		DeviceIdentity.storedCount = 0;
		DeviceIdentity.validCheck = false;
	}

	/** Presses Play on the menu as a player would and returns the game screen it opens. */
	static GameScreen play(MainGame game) {
		GdxTestSupport.tap(game, ((MenuScreen) game.getScreen()).playButton);
		return (GameScreen) game.getScreen();
	}

	/** Reads or sets a field of the game's model objects (for placing things, not for checking). */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** A gamepad: its stick axes are set by the test; gdx-controllers' listener gets the events. */
	static final class Pad implements Controller {
		final float[] axes = new float[6];

		@Override
		public boolean getButton(int buttonCode) {
			return false;
		}

		@Override
		public float getAxis(int axisCode) {
			return axes[axisCode];
		}

		@Override
		public PovDirection getPov(int povCode) {
			return PovDirection.center;
		}

		@Override
		public boolean getSliderX(int sliderCode) {
			return false;
		}

		@Override
		public boolean getSliderY(int sliderCode) {
			return false;
		}

		@Override
		public Vector3 getAccelerometer(int accelerometerCode) {
			return new Vector3();
		}

		@Override
		public void setAccelerometerSensitivity(float sensitivity) {
		}

		@Override
		public String getName() {
			return "Test Pad";
		}

		@Override
		public void addListener(ControllerListener listener) {
		}

		@Override
		public void removeListener(ControllerListener listener) {
		}

		/** Plugs the pad in: the controller manager lists it and the listener hears of it. */
		Pad connect(MainGame game) {
			Controllers.getControllers().add(this);
			GdxTestSupport.input(game).connected(this);
			return this;
		}

		/** A button press and release (the headless host passes Android key codes through). */
		void press(MainGame game, int button) {
			GdxTestSupport.input(game).buttonDown(this, button);
			GdxTestSupport.input(game).buttonUp(this, button);
		}

		/** Pushes the left stick (axes 0 and 1) and lets it go back to rest. */
		void flick(MainGame game, float x, float y) {
			axes[0] = x;
			axes[1] = y;
			GdxTestSupport.input(game).axisMoved(this, 0, x);
			axes[0] = axes[1] = 0;
			GdxTestSupport.input(game).axisMoved(this, 0, 0);
		}
	}
}
