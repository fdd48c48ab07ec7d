/*
 * Runs the OUYA paths by setting Ouya.simulateRunningOnOuya and driving the game with a test Pad.
 * These are a first start routed through the screen adjustment, the unpaid version ending a run at
 * 60 points with an offer of the full game, and the options' cursor skin and screen adjustment.
 * ouyaGame sets adjustScreenValue before startGame, and the @After clears the static flag so later
 * tests do not run as OUYA.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.highscore.GameRunTest.*;
import static com.ixvilor.ultimatesquares.highscore.RunSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.Pixmap;
import com.ixvilor.ultimatesquares.EnemyType;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Settings;
import org.junit.After;
import org.junit.Test;

/** The OUYA paths, with Ouya.simulateRunningOnOuya as the device and a test pad as its controller. */
public class GameOuyaTest {

	@After
	public void leaveOuya() {
		Ouya.simulateRunningOnOuya = false;
	}

	static MainGame ouyaGame(TestHost platform, boolean adjusted) throws Exception {
		GdxTestSupport.newDevice();
		newGameState();
		Ouya.simulateRunningOnOuya = true;
		// 0 sends the start straight to the menu; the large value makes the splash route it
		// through ViewportTestScreen, as the first test checks.
		Settings.adjustScreenValue = adjusted ? 0 : 999999;
		return GdxTestSupport.startGame(platform, s -> s instanceof MenuScreen || s instanceof ViewportTestScreen);
	}

	/** Lets the cursor travel to where the d-pad sent it. */
	static void settle(MainGame game) {
		GdxTestSupport.run(game, 1f);
	}

	@Test
	public void splashSendsAFirstStartThroughTheScreenAdjustment() throws Exception {
		MainGame game = ouyaGame(new TestHost(), false);
		assertTrue(game.getScreen() instanceof ViewportTestScreen);
		// Drawn with blending off: a one-channel picture loads as Alpha and shows black.
		assertNotEquals(Pixmap.Format.Alpha, GameAssets.adjustScreenRegion.getTexture().getTextureData().getFormat());
		Pad pad = new Pad().connect(game);
		pad.press(game, 96);
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(0, Settings.adjustScreenValue);
	}

	@Test
	public void unpaidVersionStopsAt60AndOffersTheFullGame() throws Exception {
		TestHost platform = new TestHost();
		MainGame game = ouyaGame(platform, true);
		Pad pad = new Pad().connect(game);
		pad.press(game, 96);
		GameScreen gs = (GameScreen) game.getScreen();
		assertEquals(GameScreenState.BuyPowerUps, gs.state);
		// Two moves right take the cursor to reviveButton, which starts the run when fired.
		pad.press(game, 22);
		settle(game);
		pad.press(game, 22);
		settle(game);
		assertSame(gs.reviveButton, gs.controllerMenu.getSelected());
		pad.press(game, 96);
		assertEquals(GameScreenState.Running, gs.state);

		// scoreCheck is advanced once per point, each step adding ten times its hundreds digit
		// plus its ones digit, so it agrees with the score of 59; GameRulesTest shows that a best
		// whose checksum does not replay is not stored.
		gs.score = 59;
		for (int i = 0; i < 59; i++)
			gs.scoreCheck += (gs.scoreCheck / 100 - gs.scoreCheck / 1000 * 10) * 10 + (gs.scoreCheck - gs.scoreCheck / 10 * 10);
		// The crystal brings the score to 60, where the unpaid version ends the run.
		takeCrystal(game, gs);
		assertTrue(gs.player.isDead());
		GdxTestSupport.runUntil(game, () -> gs.state != GameScreenState.Running, 3f);
		assertEquals(GameScreenState.OuyaBuyUnlockFullGame, gs.state);
		assertSame(gs.ouyaUnlockButton, gs.controllerMenu.getSelected());
		pad.press(game, 96);
		// Firing the unlock either opens the store or leaves the host showing the unavailable
		// message.
		assertTrue(game.getScreen() instanceof StoreScreen
				|| platform.messages.contains("Currently not available. Please try again later."));
		// The game screen is set again to reach its ouyaNoThanksButton.
		game.setScreen(gs);
		pad.press(game, 22);
		settle(game);
		assertSame(gs.ouyaNoThanksButton, gs.controllerMenu.getSelected());
		pad.press(game, 96);
		assertEquals(GameScreenState.GameOver, gs.state);
		assertEquals(60, gs.score);
		assertTrue(gs.newHighscore);
	}

	@Test
	public void optionsCycleTheCursorAndAdjustTheScreenSavedOnAcceptRestoredOnCancel() throws Exception {
		MainGame game = ouyaGame(new TestHost(), true);
		Pad pad = new Pad().connect(game);
		MenuScreen menu = (MenuScreen) game.getScreen();
		menu.controllerMenu.select(menu.leaderboardButton);
		pad.press(game, 96);
		OptionsScreen options = (OptionsScreen) game.getScreen();
		assertNotNull(options.skinButton);
		assertNull(options.vibrationButton);
		options.controllerNav.select(options.skinButton);
		pad.press(game, 96);
		// One fire on skinButton moves Settings.cursor to 2.
		assertEquals(2, Settings.cursor);

		options.controllerNav.select(options.screenButton);
		pad.press(game, 96);
		assertTrue(game.getScreen() instanceof ViewportTestScreen);
		pad.axes[0] = 1f;
		GdxTestSupport.input(game).axisMoved(pad, 0, 1f);
		GdxTestSupport.run(game, 0.5f);
		pad.axes[0] = 0f;
		GdxTestSupport.input(game).axisMoved(pad, 0, 0f);
		pad.press(game, 22);
		// After the stick has pushed right for half a second the inset must exceed 1; firing
		// accepts it, saves it and returns to the options.
		int inset = ((ViewportTestScreen) game.getScreen()).viewportInset;
		assertTrue(inset > 1);
		pad.press(game, 96);
		assertSame(options, game.getScreen());
		assertEquals(inset, Settings.adjustScreenValue);
		// Zeroing and reloading proves the value came from the file.
		Settings.adjustScreenValue = 0;
		Settings.loadSettings();
		assertEquals("saved", inset, Settings.adjustScreenValue);

		// Reopening, two presses of 21 and then back must cancel and leave the saved inset in
		// place.
		pad.press(game, 96);
		pad.press(game, 21);
		pad.press(game, 21);
		pad.press(game, 97);
		assertSame(options, game.getScreen());
		assertEquals(inset, Settings.adjustScreenValue);
	}
}
