/*
 * Drives a headless game from the menu's Play button through the states of a run (Ready,
 * BuyPowerUps, Running, BuyContinue, Revive, GameOver, Paused) by tapping widgets, sending keys
 * and rendering frames, then checks the screen's fields. Every test begins with newGame, which
 * resets the device and the shared static settings, so results do not depend on test order. Coins
 * and the stored best count live in static DeviceIdentity fields, and the tests read and write
 * them directly. The helpers place the player or an enemy in the model so that a pickup or a death
 * happens in the very next rendered frame.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.GdxTestSupport.key;
import static com.ixvilor.ultimatesquares.GdxTestSupport.tap;
import static com.ixvilor.ultimatesquares.highscore.RunSupport.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.Enemy;
import com.ixvilor.ultimatesquares.EnemyType;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PositionPicker;
import org.junit.Test;

/** One run of the game, job by job, from the menu's Play button on. */
public class GameRunTest {

	/** Starts a run with touch steering and returns its screen, running. */
	static GameScreen startRun(MainGame game) {
		GameScreen gs = play(game);
		// A tap on the left half chooses touch steering and opens the power-up offer. The
		// reviveButton shown there then starts the run.
		tap(game, 300, 400);
		tap(game, gs.reviveButton);
		assertEquals(GameScreenState.Running, gs.state);
		return gs;
	}

	/** Puts the player on the crystal and lets one frame pass. */
	static void takeCrystal(MainGame game, GameScreen gs) throws Exception {
		// Enemies are removed first so that the frame counts only the pickup and cannot also kill
		// the player.
		gs.enemies.clear();
		// The crystal's position is private to the picker, so posX and posY are read by
		// reflection.
		PositionPicker crystal = gs.collisionHandler;
		gs.player.setPosition((Integer) get(crystal, "posX"), (Integer) get(crystal, "posY"));
		gs.targetX = -1;
		// One short frame is enough for the overlap to be handled.
		game.getScreen().render(0.01f);
	}

	/** Places an enemy that can already collide right on the player. */
	static Enemy enemyOnPlayer(GameScreen gs, EnemyType type) throws Exception {
		// With zero speed the enemy stays on the player. Forcing alpha and active by reflection
		// makes the next frame test it for collision.
		Enemy e = new Enemy(type, gs.player.getX(), gs.player.getY(), 0, 0);
		set(e, "alpha", 255f);
		set(e, "active", true);
		gs.enemies.add(e);
		return e;
	}

	@Test
	public void inputChoiceLeftTouchRightJoysticksControllerAtOnce() throws Exception {
		MainGame game = newGame(null);
		// Case one: after the hints have animated, a tap at x 300 (left half) picks touch
		// steering, and no left joystick is created.
		GameScreen gs = play(game);
		assertEquals(GameScreenState.Ready, gs.state);
		GdxTestSupport.run(game, 12f); // the two hints animate
		tap(game, 300, 400);
		assertEquals(GameScreenState.BuyPowerUps, gs.state);
		assertNull(gs.leftJoystick);

		// Case two: a tap at x 1000 (right half) picks joysticks and creates an enabled left
		// joystick.
		game = newGame(null);
		gs = play(game);
		tap(game, 1000, 400);
		assertEquals(GameScreenState.BuyPowerUps, gs.state);
		assertNotNull(gs.leftJoystick);
		assertTrue(gs.leftJoystick.isEnabled());

		// Case three: with a pad connected before Play, the screen goes straight to BuyPowerUps
		// with a right joystick, and the controller menu starts on buyButton.
		game = newGame(null);
		new Pad().connect(game);
		gs = play(game);
		assertEquals(GameScreenState.BuyPowerUps, gs.state);
		assertNotNull(gs.rightJoystick);
		assertSame(gs.buyButton, gs.controllerMenu.getSelected());
	}

	@Test
	public void powerUpsAreBoughtWithCoinsAndSavedThenThirdButtonStarts() throws Exception {
		MainGame game = newGame(null);
		// The counter reads 0 after the shield and two power-up levels, so these 18 coins are
		// spent exactly.
		DeviceIdentity.add(18);
		GameScreen gs = play(game);
		tap(game, 300, 400);
		tap(game, gs.buyButton);
		assertTrue(gs.shieldQueued);
		assertFalse(gs.buyButton.isActive()); // "Sold"
		tap(game, gs.buyPowerUpButton);
		assertEquals(2, gs.powerUpLevel);
		tap(game, gs.buyPowerUpButton);
		assertEquals(3, gs.powerUpLevel);
		assertFalse(gs.buyPowerUpButton.isActive()); // "Sold"
		assertEquals(0, DeviceIdentity.getCounter());
		// Adding 7 and then loading shows that loadData replaces the in-memory counter with the
		// saved 0. This proves the spending was written.
		DeviceIdentity.add(7);
		assertTrue(DeviceIdentity.loadData());
		assertEquals("the spent coins were saved", 0, DeviceIdentity.getCounter());
		tap(game, gs.reviveButton);
		assertEquals(GameScreenState.Running, gs.state);
	}

	@Test
	public void tooFewCoinsWithoutBillingSaysNotAvailable() throws Exception {
		// The host has no billing store and the device has no coins, so the shield cannot be
		// bought and the screen stays put.
		TestHost platform = new TestHost();
		MainGame game = newGame(platform);
		GameScreen gs = play(game);
		tap(game, 300, 400);
		tap(game, gs.buyButton);
		assertFalse(gs.shieldQueued);
		assertSame(gs, game.getScreen());
		assertEquals("Currently not available. Please try again later.", platform.messages.get(platform.messages.size() - 1));
	}

	@Test
	public void runningFollowsTouchScoresCrystalsAndDiesOnEnemies() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		gs.enemies.clear();
		// Holding a touch at the middle for 0.2 s steers the player. The check only needs both
		// coordinates past 40 and 60.
		GdxTestSupport.input(game).touchDown(640, 400, 0, 0);
		GdxTestSupport.run(game, 0.2f);
		assertTrue(gs.player.getX() > 40 && gs.player.getY() > 60);
		GdxTestSupport.input(game).touchUp(640, 400, 0, 0);

		// One crystal gives score 1 and this checksum. It also moves the crystal off the player
		// and spawns a wave.
		takeCrystal(game, gs);
		assertEquals(1, gs.score);
		assertEquals(139494, gs.scoreCheck);
		assertFalse(gs.collisionHandler.overlaps(gs.player.getX(), gs.player.getY(), gs.player.getWidth(), gs.player.getHeight()));
		assertFalse("a wave was spawned", gs.enemies.isEmpty());

		gs.enemies.clear();
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		game.getScreen().render(0.01f);
		assertTrue(gs.player.isDead());
		// newGameState turns vibration on, so the death requests exactly one vibration of 250.
		assertEquals(java.util.List.of(250), GdxTestSupport.vibrations);
	}

	@Test
	public void deathOffersContinueThenEndsWithNewHighscore() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		// Three crystals give score 3. This is later checked as the best.
		for (int i = 0; i < 3; i++)
			takeCrystal(game, gs);
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		// runUntil renders frames until the state leaves Running, failing after 3 s.
		GdxTestSupport.runUntil(game, () -> gs.state != GameScreenState.Running, 3f);
		assertEquals(GameScreenState.BuyContinue, gs.state);
		// The continue was offered with 0 coins. These 3 coins pay for it exactly, leaving 0.
		DeviceIdentity.add(3);
		tap(game, gs.buyButton);
		assertEquals(GameScreenState.Revive, gs.state);
		assertEquals(0, DeviceIdentity.getCounter());
		// Revive lasts until the run is Running again, and the score of 3 is kept.
		GdxTestSupport.runUntil(game, () -> gs.state == GameScreenState.Running, 4f);
		assertEquals(3, gs.score);

		// The second death in the same run goes straight to GameOver, with no second continue
		// offer.
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		GdxTestSupport.runUntil(game, () -> gs.state != GameScreenState.Running, 3f);
		assertEquals(GameScreenState.GameOver, gs.state);
		assertTrue(gs.newHighscore);
		assertEquals(3, DeviceIdentity.storedCount);
		// Zeroing storedCount and loading again shows the best of 3 came back from saved data.
		DeviceIdentity.storedCount = 0;
		DeviceIdentity.loadData();
		assertEquals("the best is in data.dat", 3, DeviceIdentity.storedCount);
	}

	@Test
	public void gameOverPlayAgainShareHighscoresAndBack() throws Exception {
		TestHost platform = new TestHost();
		MainGame game = newGame(platform);
		GameScreen gs = startRun(game);
		takeCrystal(game, gs);
		// While Running, a tap where the continue button would be has no effect. The run then goes
		// on to BuyContinue as usual.
		tap(game, gs.continueButton.getX() + 1, gs.continueButton.getY() + 1); // nothing there while running
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		GdxTestSupport.runUntil(game, () -> gs.state == GameScreenState.BuyContinue, 3f);
		tap(game, gs.continueButton); // "No thanks"
		assertEquals(GameScreenState.GameOver, gs.state);
		assertEquals("on the desktop no ad is asked for", 0, platform.adRequests);

		// In GameOver, adsButton opens pauseMenu as a share menu. Picking widget 2 closes it.
		tap(game, gs.adsButton);
		assertTrue(gs.pauseMenu.isEnabled());
		tap(game, gs.pauseMenu.getWidgets()[2]);
		assertFalse(gs.pauseMenu.isEnabled());
		assertTrue(platform.shares.isEmpty());
		// The share reaches the platform only when the next frame renders, not on the tap.
		game.getScreen().render(0.01f);
		assertEquals("[WhatsApp|true|Ultimate Squares|My new highscore on Ultimate Squares is 1!]", platform.shares.toString());

		// Play again returns to the power-up offer. The new run ends at 0, below the best of 1, so
		// it is not a new highscore.
		tap(game, gs.playAgainButton);
		assertEquals(GameScreenState.BuyPowerUps, gs.state);
		tap(game, gs.reviveButton);
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		GdxTestSupport.runUntil(game, () -> gs.state == GameScreenState.BuyContinue, 3f);
		tap(game, gs.continueButton);
		assertEquals(GameScreenState.GameOver, gs.state);
		assertFalse(gs.newHighscore);

		gs.setButtonsEnabled(false); // as after a sent score
		tap(game, gs.highscoresButton);
		assertTrue(game.getScreen() instanceof HighscoreScreen);
		game.setScreen(gs);
		// BACK is ignored while scoreStatus is SENDING_SCORE, and leaves for the menu once it is
		// NONE again.
		gs.scoreStatus = SubmitState.SENDING_SCORE;
		key(game, Input.Keys.BACK);
		assertSame("no leaving while a score is sent", gs, game.getScreen());
		gs.scoreStatus = SubmitState.NONE;
		key(game, Input.Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void backPausesAndResumeSettingsExitDoWhatTheySay() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		// BACK and ESCAPE both pause. Options opened from the pause menu returns on BACK to the
		// same screen, still paused.
		key(game, Input.Keys.BACK);
		assertEquals(GameScreenState.Paused, gs.state);
		tap(game, gs.resumeButton);
		assertEquals(GameScreenState.Running, gs.state);
		key(game, Input.Keys.ESCAPE);
		tap(game, gs.settingsButton);
		assertTrue(game.getScreen() instanceof OptionsScreen);
		key(game, Input.Keys.BACK);
		assertSame(gs, game.getScreen());
		assertEquals(GameScreenState.Paused, gs.state);
		tap(game, gs.exitToMenuButton);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}
}
