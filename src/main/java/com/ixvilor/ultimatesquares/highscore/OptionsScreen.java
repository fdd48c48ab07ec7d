/*
 * Builds and runs the settings page. Each row is a widget whose listener calls one method here;
 * that method changes a static Settings field and relabels its widget. The buttons array is shared
 * by render, touch handling and the controller MenuCursor, so a widget left out of it is neither
 * drawn nor tappable. Settings.saveSettings runs only when goBack returns to the parent screen.
 * goBack is refused while a login started by connect waits for ConnectCallback to clear the
 * connecting flag.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.ixvilor.input.ActionListener;
import com.ixvilor.input.Alignment;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.Label;
import com.ixvilor.input.MenuCursor;
import com.ixvilor.input.TextureWidget;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Settings;

/**
 * Settings page with two layouts chosen by Ouya.isRunningOnOuya() when built; render and back handling cover
 * both.
 */
public class OptionsScreen extends GameInputAdapter {
	MainGame app;
	GameInputAdapter parentScreen;
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	/**
	 * True from the start of a login until ConnectCallback runs; while it is set, goBack and
	 * connect return at once.
	 */
	boolean connecting = false;
	PlatformServices network;
	TextureWidget backButton;
	Label soundsButton;
	Label nicknameButton;
	Label incrementButton;
	Label skinButton;
	Label screenButton;
	Label decrementButton;
	Label vibrationButton;
	Label connectButton;
	/**
	 * Every widget that is drawn and hit-tested; its contents depend on the layout chosen in the
	 * constructor, and goBack sets it to null.
	 */
	Widget[] buttons;
	/**
	 * Exists only while at least one controller is connected; render checks it for null before
	 * drawing the cursor.
	 */
	MenuCursor controllerNav = null;
	
	/**
	 * Handed to the MenuCursor so a controller back press reaches goBack, as the close button
	 * does.
	 */
	ActionListener backCallback = new BackCallback(this);
	
	public OptionsScreen(MainGame app, GameInputAdapter parentScreen) {
		this.app = app;
		this.parentScreen = parentScreen;
		this.batch = app.getBatch();
		this.shapeRenderer = app.getShapeRenderer();
		this.network = app.getPlatform();
		
		GameAssets.zackAndSarah70Font.setColor(Color.BLACK);
		// Placed top-right: in the 1280-wide layout, x = 1280 minus the texture width puts its
		// right edge on the border.
		backButton = new TextureWidget(
			GameAssets.btnCloseRegion,
			1280 - GameAssets.btnCloseRegion.getRegionWidth(), 0, true, true, new BackButtonListener(this));
		soundsButton = new Label(Settings.soundsEnabled ? "On" : "Off",
			GameAssets.zackAndSarah70Font, Color.BLACK, 650, 276, 590, 100,
			true, true, new MusicToggleListener(this)).setAlignment(Alignment.Left);
		// An empty nickname shows a platform-specific placeholder instead of a blank row.
		nicknameButton = new Label(
			Settings.nickname.length() != 0 ? Settings.nickname : (Ouya.isRunningOnOuya() ? "<Change>" : "<Tab to change>"),
			GameAssets.zackAndSarah70Font, Color.BLACK, 650, 476, 590, 100,
			true, true, new NicknameListener(this)).setAlignment(Alignment.Left);
		// Ouya gets a single track row, a cursor row and a Screen row; other platforms get < and >
		// arrows, a vibration row and a Facebook row. Rows sit 100 apart from y 176 to 576,
		// matching the captions that render draws at y 200 to 600.
		if (Ouya.isRunningOnOuya()) {
			// Empty text, because render draws the track number itself at 650, 200.
			incrementButton = new Label("", GameAssets.zackAndSarah70Font, Color.BLACK, 650, 176, 590, 100,
				true, true, new IncrementLevelListener(this)).setAlignment(Alignment.Left);
			skinButton = new Label(Integer.toString(Settings.cursor),
				GameAssets.zackAndSarah70Font, Color.BLACK, 650, 376, 590, 100,
				true, true, new CycleThemeListener(this)).setAlignment(Alignment.Left);
			screenButton = new Label("Screen", GameAssets.zackAndSarah70Font, Color.BLACK, 650, 576, 590, 100,
				true, true, new OpenScreenListener(this)).setAlignment(Alignment.Left);
			buttons = new Widget[] {
				backButton, incrementButton, soundsButton, skinButton, nicknameButton, screenButton
			};
		} else {
			// The two arrows together span x 650 to 950, the same 300-wide area in which render
			// centers the track value.
			decrementButton = new Label("<", GameAssets.zackAndSarah70Font, Color.BLACK, 650, 176, 100, 100,
				true, true, new PreviousLevelListener(this)).setAlignment(Alignment.Left);
			incrementButton = new Label(">", GameAssets.zackAndSarah70Font, Color.BLACK, 750, 176, 200, 100,
				true, true, new NextLevelListener(this)).setAlignment(Alignment.Right);
			vibrationButton = new Label(Settings.vibrationEnabled ? "On" : "Off", GameAssets.zackAndSarah70Font,
				Color.BLACK, 650, 376, 590, 100, true, true, new VibrationToggleListener(this)).setAlignment(Alignment.Left);
			connectButton = new Label(Settings.facebookConnected ? "Connected" : "Disconnected",
				GameAssets.zackAndSarah70Font, Color.BLACK, 650, 576, 590, 100, true, !Ouya.isRunningOnOuya(), new ConnectionButtonListener(this)
				).setAlignment(Alignment.Left);
			buttons = new Widget[] {
				backButton, decrementButton, incrementButton, soundsButton,
				vibrationButton, nicknameButton, connectButton
			};
		}
	}
	
	void showNicknamePrompt(String oldName, String message) {
        // OptionsNicknameInputListener checks the entry and may reopen this prompt with an error
        // message.
        Gdx.input.getTextInput(new OptionsNicknameInputListener(this), "Enter your Nickname", oldName, message);
	}
	
	// Wraps below zero to the last track; a track that fails to load turns music off.
	final void changeMusicTrack(int offset) {
		// Settings.musicVolume holds the track number, and render shows 0 as Off. From 0, an
		// offset of -1 gives -1, which wraps to 3. There is no upper bound here; stepping up
		// relies on the load check below.
		Settings.musicVolume += offset;
		if (Settings.musicVolume < 0)
			Settings.musicVolume = 3;
		// If loadMainMusic reports failure, the value drops to 0 (shown as Off) and playback
		// stops.
		if (GameAssets.loadMainMusic(Settings.musicVolume)) {
			GameAssets.mainMusic.play();
		} else {
			Settings.musicVolume = 0;
			GameAssets.mainMusic.stop();
		}
	}
	
	final void toggleConnection() {
		// Logging out updates the flag and label at once, while a login relabels only later, in
		// ConnectCallback, after it succeeds.
		if (Settings.facebookConnected) {
			network.logOut();
			Settings.facebookConnected = false;
			connectButton.setText("Disconnected");
		} else {
			connect();
		}
	}
	
	final void editNickname() {
		// The hint is "Nickname" only when no nickname is set yet; otherwise an empty hint is
		// passed.
		showNicknamePrompt(Settings.nickname,		
			Settings.nickname.length() == 0 ? "Nickname" : "");
	}
	
	final void cycleSkin() {
		Settings.cursor++;
		// Values run from 0 to cursorFrames.length inclusive before wrapping; with 4 frames the
		// sequence is 0, 1, 2, 3, 4, 0.
		if (Settings.cursor > GameAssets.cursorFrames.length)
			Settings.cursor = 0;
		skinButton.setText(Integer.toString(Settings.cursor));
	}
	
	final void openScreen() {
		app.setScreen(new ViewportTestScreen(app, this));
	}
	
	final void toggleVibration() {
		Settings.vibrationEnabled = !Settings.vibrationEnabled;
		vibrationButton.setText(Settings.vibrationEnabled ? "On" : "Off");
	}
	
	final void toggleSounds() {
		Settings.soundsEnabled = !Settings.soundsEnabled;
		soundsButton.setText(Settings.soundsEnabled ? "On" : "Off");
	}
	
	final void goBack() {
		if (connecting) {
			return;
		}
		
		// Settings are saved first; then the widget array and cursor are dropped before the parent
		// screen is shown again.
		Settings.saveSettings();
		clearControls();
		app.setScreen(parentScreen);
	}
	
	private void connect() {
		if (connecting) {
			return;
		}
		// When isFacebookAvailable is false, the store page opens and no login starts, so
		// connecting stays false.
		if (!network.isFacebookAvailable()) {
			network.openFacebookInStore();
			return;
		}
		
		// Set before logIn, so repeated taps during the request return early.
		connecting = true;
		network.logIn(new ConnectCallback(this));
	}
	
	private void updateController() {
		// Created by the first show, resume or controller event that finds a controller, with
		// incrementButton preselected; set back to null when the controller count drops to zero.
		if (controllerNav == null) {
			if (Controllers.getControllers().size != 0) {
				controllerNav = new MenuCursor(buttons, backCallback);
				controllerNav.select(incrementButton);
			}
		} else if (Controllers.getControllers().size == 0) {
			controllerNav = null;
		}
	}
	
	private void clearControls() {
		buttons = null;
		controllerNav = null;
	}
	
	@Override
	public void resume() {
		updateController();
	}
	
	@Override
	public void show() {
		updateController();
	}
	
	@Override
	public void render(float dt) {
		batch.begin();
		batch.draw(GameAssets.backgroundRegion, 0f, 0f);
		batch.enableBlending();
		batch.draw(GameAssets.titleSettingsRegion,
			(1280 - GameAssets.titleSettingsRegion.getRegionWidth()) / 2, 37f);
		GameAssets.zackAndSarah70Font.draw(batch, "Music: ", 300f, 200f);
		GameAssets.zackAndSarah70Font.draw(batch, "Sounds: ", 300f, 300f);
		// vibrationButton and connectButton are null on Ouya, so these checks pick the captions of
		// the layout that was built.
		if (vibrationButton != null) {
			GameAssets.zackAndSarah70Font.draw(batch, "Vibration: ", 300f, 400f);	
		} else {
			GameAssets.zackAndSarah70Font.draw(batch, "Cursor: ", 300f, 400f);
		}
		GameAssets.zackAndSarah70Font.draw(batch, "Nickname: ", 300f, 500f);
		if (connectButton != null) {
			GameAssets.zackAndSarah70Font.draw(batch, "Facebook: ", 300f, 600f);
		} else {
			GameAssets.zackAndSarah70Font.draw(batch, "Adjust: ", 300f, 600f);
		}
		
		// decrementButton exists only off Ouya. There the value is centered (halign 1) in the
		// 300-wide area between the arrows; on Ouya it is drawn from x 650 without a width.
		if (decrementButton != null) {
			GameAssets.zackAndSarah70Font.draw(
				batch, 
				Settings.musicVolume == 0 ? "Off" : Integer.toString(Settings.musicVolume),
					650f, 200f, 300f, 1, false);
		} else {
			GameAssets.zackAndSarah70Font.draw(
				batch, 
				Settings.musicVolume == 0 ? "Off" : Integer.toString(Settings.musicVolume),
					650f, 200f);
		}
		
		for (Widget widget : buttons) {
			widget.draw(batch, shapeRenderer);
		}
		batch.end();
		// The controller cursor is drawn after batch.end, outside the batch used for the widgets.
		if (controllerNav != null) {
			controllerNav.render(batch, shapeRenderer, dt);
		}
	}

	@Override
	public void controllerConnected(Controller controller) {
		updateController();
	}

	@Override
	public void controllerDisconnected(Controller controller) {
		updateController();
	}
	
	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) {
		return controllerNav.onButtonDown(controller, buttonIndex);
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) {
		return controllerNav.onButtonUp(controller, buttonIndex);
	}

	@Override
	public boolean axisMoved(Controller controller, int axisIndex, float value) {
		return controllerNav.onAxisMoved(controller, axisIndex, value);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Presses are consumed here, and the back action happens on release in keyUp.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// back key or escape
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			goBack();
		}
		return true;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Every widget receives each touch and tests the position itself.
		for (Widget e : buttons) {
			e.touchDown(x, y);
		}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		for (Widget e : buttons) {
			e.touchUp(x, y);
		}
		return true;
	}
}
