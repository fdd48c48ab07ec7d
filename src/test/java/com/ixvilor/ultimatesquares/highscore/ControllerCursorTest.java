/*
 * Plays the game with a test Pad whose presses, flicks and axis events go through the game's
 * controller input, following the MenuCursor on the menu, options, game and pause screens. Tests
 * read which widget the cursor holds, the current screen and the run's state, and let simulated
 * time pass so the cursor can travel. Button codes are used only for the effects the asserts show:
 * 96 fires the selection, 97 is back, 22 moves the cursor and 82 pauses a run.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.highscore.GameRunTest.*;
import static com.ixvilor.ultimatesquares.highscore.RunSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.controllers.Controllers;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import org.junit.Test;

/** MenuCursor on each screen: moved by stick and d-pad, fires the selection, back goes to the listener. */
public class ControllerCursorTest {

	@Test
	public void padConnectedBeforeStartDrivesTheMenuAndOptions() throws Exception {
		GdxTestSupport.newDevice();
		newGameState();
		Pad pad = new Pad();
		Controllers.getControllers().add(pad); // already plugged in when the game starts
		MainGame game = GdxTestSupport.startGame();
		MenuScreen menu = (MenuScreen) game.getScreen();
		assertNotNull("the menu has a cursor", menu.controllerMenu);
		// Play holds the cursor first; leaderboardButton is selected by hand so 96 fires it
		// without any cursor travel.
		assertSame(menu.playButton, menu.controllerMenu.getSelected());
		menu.controllerMenu.select(menu.leaderboardButton);
		pad.press(game, 96);
		OptionsScreen options = (OptionsScreen) game.getScreen();
		assertNotNull("the options have a cursor", options.controllerNav);
		pad.press(game, 97);
		assertSame(menu, game.getScreen());
	}

	@Test
	public void menuCursorMovesByDpadAndStickFiresAndHandsBackOnBack() throws Exception {
		MainGame game = newGame(null);
		Pad pad = new Pad().connect(game);
		MenuScreen menu = (MenuScreen) game.getScreen();
		assertSame(menu.playButton, menu.controllerMenu.getSelected());
		pad.press(game, 22);
		// Straight after a move the cursor is between widgets and holds nothing; a second of
		// simulated time lets it land on a widget other than Play.
		assertNull("travelling", menu.controllerMenu.getSelected());
		GdxTestSupport.run(game, 1f);
		assertTrue(menu.controllerMenu.getSelected() != null && menu.controllerMenu.getSelected() != menu.playButton);
		pad.flick(game, -1f, 0f);
		GdxTestSupport.run(game, 1f);
		assertSame(menu.playButton, menu.controllerMenu.getSelected());

		pad.press(game, 97);
		assertTrue("back reaches the menu's listener: the exit dialog opens", menu.dialog.isEnabled());
		pad.press(game, 97);
		assertFalse(menu.dialog.isEnabled());
		assertSame(menu.playButton, menu.controllerMenu.getSelected());

		pad.press(game, 96);
		GameScreen gs = (GameScreen) game.getScreen();
		// On the game screen the cursor starts on buyButton; after two moves right, firing the
		// selection starts the run.
		assertSame(gs.buyButton, gs.controllerMenu.getSelected());
		pad.press(game, 22);
		GdxTestSupport.run(game, 1f);
		assertSame(gs.buyPowerUpButton, gs.controllerMenu.getSelected());
		pad.press(game, 22);
		GdxTestSupport.run(game, 1f);
		pad.press(game, 96);
		assertEquals(GameScreenState.Running, gs.state);

		// Enemies are cleared so the player survives the steering checks.
		gs.enemies.clear();
		int x = gs.player.getX();
		// The pad's axis value is set along with the axisMoved event so polling the pad agrees
		// with the event; it goes back to 0 before the d-pad check so only the d-pad moves the
		// player.
		pad.axes[0] = 1f;
		GdxTestSupport.input(game).axisMoved(pad, 0, 1f);
		GdxTestSupport.run(game, 0.3f);
		assertTrue("the stick steers", gs.player.getX() > x + 20);
		pad.axes[0] = 0f;
		GdxTestSupport.input(game).axisMoved(pad, 0, 0f);
		int y = gs.player.getY();
		// buttonDown and buttonUp are sent apart, not as one press, so the d-pad stays held for
		// the 0.3 s.
		GdxTestSupport.input(game).buttonDown(pad, 20);
		GdxTestSupport.run(game, 0.3f);
		GdxTestSupport.input(game).buttonUp(pad, 20);
		assertTrue("the d-pad steers", gs.player.getY() > y + 20);

		pad.press(game, 82);
		assertEquals(GameScreenState.Paused, gs.state);
		assertSame(gs.resumeButton, gs.controllerMenu.getSelected());
		pad.press(game, 97);
		assertEquals("back hands the cursor to the listener: resume", GameScreenState.Running, gs.state);
	}

	@Test
	public void padConnectedDuringATouchRunLeavesItRunningAndStillPauses() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		gs.enemies.clear();
		Pad pad = new Pad().connect(game);
		// A cursor move and a stick flick during a running touch game must not pause it; only 82
		// does.
		pad.press(game, 22);
		pad.flick(game, 1f, 0f);
		GdxTestSupport.run(game, 0.1f);
		assertEquals(GameScreenState.Running, gs.state);
		pad.press(game, 82);
		assertEquals(GameScreenState.Paused, gs.state);
	}
}
