/*
 * Plays runs through MainGame against a score server on a free loopback port and checks what
 * Submit Score leads to: the nickname prompt and the Facebook question, then either the highscore
 * list or a status message with the buttons enabled again. start() resets the device, game state
 * and static Settings, and sets the scoreServer property to the server's URL before the game
 * starts; stop() clears it. finishedRun brings a test to the game-over buttons with a chosen score
 * and checksum. submitFails points the property at another URL and waits for the error state.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.GdxTestSupport.tap;
import static com.ixvilor.ultimatesquares.highscore.HighscoreTestSupport.*;
import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Settings;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Issue 9, job 1: submitting a finished run to the score server on loopback. */
public class SubmitScoreTest {
	HttpServer server;
	MainGame game;

	@Before
	public void start() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		Settings.nickname = "";
		Settings.facebookConnected = false;
		// Port 0 lets the system pick a free port, and the port it picked is read back for the
		// URL.
		server = scoreserver.ScoreServer.start(0);
		System.setProperty("scoreServer", "http://127.0.0.1:" + server.getAddress().getPort());
		game = GdxTestSupport.startGame();
	}

	@After
	public void stop() {
		// The property is cleared first so that no later test reaches this server; stop(0) closes
		// it without waiting for open exchanges.
		System.clearProperty("scoreServer");
		server.stop(0);
	}

	/** Plays a run from the menu that ends with three crystals, up to the game-over buttons. */
	static GameScreen finishedRun(MainGame game, int checksum) {
		tap(game, ((MenuScreen) game.getScreen()).playButton);
		GameScreen screen = (GameScreen) game.getScreen();
		tap(game, screen.leftTouchArea);
		tap(game, screen.reviveButton);
		assertEquals(GameScreenState.Running, screen.state);
		// Score and checksum are set directly rather than earned. The server accepts a score only
		// when the checksum equals ScoreServer.checksum of it, so passing THREE + 1 makes it
		// refuse.
		screen.score = 3;
		screen.scoreCheck = checksum;
		screen.player.die();
		GdxTestSupport.runUntil(game, () -> screen.state == GameScreenState.BuyContinue, 10);
		tap(game, screen.continueButton);
		assertEquals(GameScreenState.GameOver, screen.state);
		return screen;
	}

	/** Three crystals: the checksum as advanceScore leaves it. */
	static final int THREE = 139596;

	/** Submit Score with a nickname set, then No to connecting Facebook; waits for an error. */
	void submitFails(GameScreen screen, String server) throws Exception {
		// This is set before the tap, so the submission reaches the given server only if the game
		// reads the address when the score is sent.
		System.setProperty("scoreServer", server);
		tap(game, screen.submitScoreButton);
		tap(game, screen.yesNoMenu.getWidgets()[2]);
		// Waits up to 15 for the error state. Both buttons must then be usable again, so the
		// player can retry or play on.
		await(game, () -> screen.scoreStatus == SubmitState.ERRORCODE, 15);
		assertTrue(screen.submitScoreButton.isEnabled());
		assertTrue(screen.playAgainButton.isEnabled());
	}

	@Test
	public void submitAsksNicknameThenConnectAndNoSubmitsAnonymouslyAndOpensTheList() throws Exception {
		// THREE equals ScoreServer.checksum(3): 139452 gains 42, then 44, then 58 (ten times the
		// hundreds digit plus the units digit) and reaches 139596.
		GameScreen screen = finishedRun(game, THREE);
		assertTrue(screen.newHighscore);
		// The answer is queued before the tap because the nickname prompt takes it from this list
		// when it opens.
		GdxTestSupport.answers.add("Tester");
		tap(game, screen.submitScoreButton);
		assertEquals("Enter your Nickname", GdxTestSupport.prompts.get(0));
		assertEquals("Tester", Settings.nickname);
		assertTrue(screen.yesNoMenu.isEnabled());
		tap(game, screen.yesNoMenu.getWidgets()[2]);
		await(game, () -> game.getScreen() instanceof HighscoreScreen, 10);
		HighscoreScreen list = (HighscoreScreen) game.getScreen();
		await(game, () -> list.loadState == LoadState.LOADING_FINISHED, 10);
		// The fresh server holds only this score, so the week list has one row with rank 1. The
		// server marks the requesting device's row, which is why isMe is set.
		Score[] week = list.highscores[Period.WEEK.getValue()];
		assertEquals(1, week.length);
		assertEquals(1, week[0].rank);
		assertEquals("Tester", week[0].name);
		assertEquals(3, week[0].points);
		assertTrue(week[0].isMe);
	}

	@Test
	public void serverCodesShowTheirMessagesAndGiveTheButtonsBack() throws Exception {
		RecordingFont font = new RecordingFont(GameAssets.zackAndSarah40Font);
		GameAssets.zackAndSarah40Font = font;
		// A checksum that does not belong to the score: the server refuses the request.
		GameScreen screen = finishedRun(game, THREE + 1);
		assertFalse(screen.newHighscore);
		Settings.nickname = "Tester";
		String standIn = System.getProperty("scoreServer");
		submitFails(screen, standIn);
		assertEquals("ERROR: Invalid request", font.drawn.get(font.drawn.size() - 1));
		// This second server comes from replying("3"). It is stopped in finally, so its port is
		// freed even when the wait fails.
		HttpServer old = replying("3");
		try {
			submitFails(screen, "http://127.0.0.1:" + old.getAddress().getPort());
		} finally {
			old.stop(0);
		}
		assertEquals("Couldn't submit your score. Please update your app!", font.drawn.get(font.drawn.size() - 1));
	}

	@Test
	public void refusedConnectionAndTimeoutShowTheirMessagesAndGiveTheButtonsBack() throws Exception {
		RecordingFont font = new RecordingFont(GameAssets.zackAndSarah40Font);
		GameAssets.zackAndSarah40Font = font;
		GameScreen screen = finishedRun(game, THREE);
		Settings.nickname = "Tester";
		submitFails(screen, "http://127.0.0.1:" + closedPort());
		assertEquals("ERROR: UNKNOWN (-1)", font.drawn.get(font.drawn.size() - 1));
		// Unreachable is closed when the block ends. A submission to its URL ends in the
		// connection-failed message with code 6, not the refused one.
		try (Unreachable silent = new Unreachable()) {
			submitFails(screen, silent.url());
		}
		assertEquals("Connection to server failed (6)", font.drawn.get(font.drawn.size() - 1));
	}
}
