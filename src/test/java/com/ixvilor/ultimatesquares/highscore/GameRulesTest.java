/*
 * Checks the rules a run rests on by driving GameScreen directly: it sets fields such as score and
 * coin counts, places enemies and pickups, moves the player onto them and renders single frames.
 * dieAndWait kills the player with an ENEMY0 and lets up to 3 s pass until the run leaves Running,
 * and enemiesOf counts the enemies of one type.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.GdxTestSupport.tap;
import static com.ixvilor.ultimatesquares.highscore.GameRunTest.*;
import static com.ixvilor.ultimatesquares.highscore.RunSupport.*;
import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.Enemy;
import com.ixvilor.ultimatesquares.EnemyType;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Pickup;
import com.ixvilor.ultimatesquares.PickupType;
import org.junit.Test;

/** The rules that a run rests on. */
public class GameRulesTest {

	static void dieAndWait(MainGame game, GameScreen gs) throws Exception {
		enemyOnPlayer(gs, EnemyType.ENEMY0);
		GdxTestSupport.runUntil(game, () -> gs.state != GameScreenState.Running, 3f);
	}

	static int enemiesOf(GameScreen gs, EnemyType type) {
		int n = 0;
		for (Object e : gs.enemies)
			if (((Enemy) e).getType() == type)
				n++;
		return n;
	}

	@Test
	public void aBestWhoseChecksumDoesNotReplayIsNotStored() throws Exception {
		MainGame game = newGame(null);
		// storedCount is preset so an unchanged 2 shows nothing was stored.
		DeviceIdentity.storedCount = 2;
		GameScreen gs = startRun(game);
		takeCrystal(game, gs);
		takeCrystal(game, gs);
		takeCrystal(game, gs);
		gs.score = 4; // one point more than the crystals taken
		dieAndWait(game, gs);
		tap(game, gs.continueButton);
		assertEquals(GameScreenState.GameOver, gs.state);
		assertFalse(gs.newHighscore);
		assertEquals(2, DeviceIdentity.storedCount);
	}

	/**
	 * Worked prices: score 15 gives 15/10+1 = 2, below 3, so the price is 3 and three coins leave
	 * 0; score 120 gives 120/10+1 = 13, so 12 coins fail and 13 succeed.
	 */
	@Test
	public void continueCostsTheLargerOfThreeAndATenthOfTheScorePlusOne() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		gs.score = 15;
		dieAndWait(game, gs);
		assertEquals(GameScreenState.BuyContinue, gs.state);
		DeviceIdentity.add(3);
		tap(game, gs.buyButton);
		assertEquals(0, DeviceIdentity.getCounter());
		assertEquals(GameScreenState.Revive, gs.state);

		game = newGame(null);
		GameScreen gs2 = startRun(game);
		gs2.score = 120;
		dieAndWait(game, gs2);
		DeviceIdentity.add(12);
		tap(game, gs2.buyButton);
		assertEquals("12 coins do not buy a continue at 120 points", GameScreenState.BuyContinue, gs2.state);
		DeviceIdentity.add(1);
		tap(game, gs2.buyButton);
		assertEquals(GameScreenState.Revive, gs2.state);
		assertEquals(0, DeviceIdentity.getCounter());
	}

	@Test
	public void levelFollowsScoreThresholdsAndOneEnemy5FromLevel10() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		// Score 13 plus a crystal is 14, still level 1; the next makes 15, level 2. From 228 the
		// crystal makes 229, level 9.
		gs.score = 13;
		takeCrystal(game, gs);
		assertEquals(1, gs.level);
		takeCrystal(game, gs);
		assertEquals(2, gs.level);
		gs.score = 228;
		takeCrystal(game, gs);
		assertEquals(9, gs.level);
		assertEquals(0, enemiesOf(gs, EnemyType.ENEMY5));
		gs.enemies.clear();
		// Moving the player to collisionHandler's posX and posY and rendering a frame takes the
		// next crystal: score 230, level 10 and one ENEMY5.
		gs.player.setPosition((Integer) get(gs.collisionHandler, "posX"), (Integer) get(gs.collisionHandler, "posY"));
		game.getScreen().render(0.01f);
		assertEquals(10, gs.level);
		assertEquals(1, enemiesOf(gs, EnemyType.ENEMY5));
		assertTrue("the score 230 pays for two more", gs.enemies.size() >= 3);
		// One more crystal at level 10 adds no second ENEMY5.
		gs.player.setPosition((Integer) get(gs.collisionHandler, "posX"), (Integer) get(gs.collisionHandler, "posY"));
		game.getScreen().render(0.01f);
		assertEquals(1, enemiesOf(gs, EnemyType.ENEMY5));
	}

	@Test
	public void neverMoreThanTenPickups() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		// With powerUpLevel at 3 and 80 crystals taken, the pickup count must peak at exactly 10.
		gs.powerUpLevel = 3;
		int most = 0;
		for (int i = 0; i < 80; i++) {
			takeCrystal(game, gs);
			most = Math.max(most, gs.powerUps.size());
		}
		assertEquals(10, most);
	}

	@Test
	public void aShieldRevivesOnceOnly() throws Exception {
		MainGame game = newGame(null);
		DeviceIdentity.add(3);
		GameScreen gs = play(game);
		tap(game, 300, 400);
		tap(game, gs.buyButton);
		tap(game, gs.reviveButton);
		takeCrystal(game, gs);
		dieAndWait(game, gs);
		assertEquals(GameScreenState.Revive, gs.state);
		GdxTestSupport.runUntil(game, () -> gs.state == GameScreenState.Running, 4f);
		assertFalse(gs.player.isDead());
		// The shield revives the player with the crystal's one point kept, and a second death ends
		// the run.
		assertEquals(1, gs.score);
		dieAndWait(game, gs);
		assertEquals(GameScreenState.GameOver, gs.state);
	}

	@Test
	public void bombCrasherAndIndestructibleMeetEnemiesAsTheySay() throws Exception {
		MainGame game = newGame(null);
		GameScreen gs = startRun(game);
		gs.enemies.clear();
		// An active ENEMY2 far from the player, at (1000, 500), shows the bomb reaches every enemy
		// and not just near ones.
		Enemy far = new Enemy(EnemyType.ENEMY2, 1000, 500, 0, 0);
		set(far, "active", true);
		gs.enemies.add(far);
		Pickup bomb = new Pickup(PickupType.BOMB, gs.player);
		gs.powerUps.add(bomb);
		// The player is moved onto the bomb's position, read by reflection, so one frame picks it
		// up.
		gs.player.setPosition((Integer) get(bomb, "x"), (Integer) get(bomb, "y"));
		game.getScreen().render(0.01f);
		assertTrue(gs.powerUps.isEmpty());
		assertFalse("the bomb exploded every enemy", far.overlaps(1000, 500, 10, 10));

		gs.enemies.clear();
		// A crasher breaks the ENEMY0 on the player and lives, indestructible survives an ENEMY2,
		// and switching back to crasher with that ENEMY2 still there kills the player.
		gs.player.setState(PickupType.CRASHER);
		Enemy breakable = enemyOnPlayer(gs, EnemyType.ENEMY0);
		game.getScreen().render(0.01f);
		assertFalse(gs.player.isDead());
		assertFalse(breakable.overlaps(gs.player.getX(), gs.player.getY(), 1, 1));

		gs.player.setState(PickupType.INDESTRUCTIBLE);
		enemyOnPlayer(gs, EnemyType.ENEMY2);
		game.getScreen().render(0.01f);
		assertFalse(gs.player.isDead());

		gs.player.setState(PickupType.CRASHER);
		game.getScreen().render(0.01f);
		assertTrue("a crasher still dies on an unbreakable enemy", gs.player.isDead());
	}
}
