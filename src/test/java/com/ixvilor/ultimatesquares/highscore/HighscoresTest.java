/*
 * Runs the highscores screen against a score server started in-process on a free loopback port.
 * The scoreServer system property points the game at it. Each test starts from a fresh device, and
 * the server and property are removed afterwards. Tests fill the server with submit, swap the
 * 40-point font for a RecordingFont, and use await to render until the asynchronous load ends.
 * Other tests swap in scripted replies, a closed port, a silent endpoint or a phone-like host to
 * reach the error, friends and share paths.
 */
package com.ixvilor.ultimatesquares.highscore;

import static com.ixvilor.ultimatesquares.GdxTestSupport.tap;
import static com.ixvilor.ultimatesquares.highscore.HighscoreTestSupport.*;
import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Issue 9, jobs 2 to 4: the highscores screen against the score server on loopback. */
public class HighscoresTest {
	HttpServer server;
	String url;
	MainGame game;

	@Before
	public void start() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		// The flag is static, so it is cleared to keep a connection from an earlier test out of
		// this one.
		Settings.facebookConnected = false;
		// Port 0 picks a free port, and the URL is built from the port actually bound.
		server = scoreserver.ScoreServer.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("scoreServer", url);
	}

	@After
	public void stop() {
		// The property is cleared so that later tests do not reach a server that has been stopped.
		System.clearProperty("scoreServer");
		server.stop(0);
	}

	/** Opens the highscores from the menu and waits for the first list or error. */
	HighscoreScreen open() throws Exception {
		tap(game, ((MenuScreen) game.getScreen()).scoresButton);
		HighscoreScreen screen = (HighscoreScreen) game.getScreen();
		// Waits until loadState is past both loading states, that is, finished or failed.
		await(game, () -> screen.loadState != LoadState.LOADING_BEGIN && screen.loadState != LoadState.LOADING, 15);
		return screen;
	}

	@Test
	public void opensOnTheWeekAndSwitchesListsFetchingEachOnce() throws Exception {
		game = GdxTestSupport.startGame();
		// A foreign device scores 3 and this device scores 2, so the week list is Rival first,
		// then Me.
		submit(url, "0123456789abcdef0123456789abcdef", "Rival", 3, null);
		submit(url, DeviceIdentity.getIdString(), "Me", 2, null);
		// The font is swapped before opening, so the first list's drawing is recorded as rank,
		// name and points for each row.
		RecordingFont font = new RecordingFont(GameAssets.arial40Font);
		GameAssets.arial40Font = font;
		HighscoreScreen screen = open();
		assertEquals(Period.WEEK, screen.period);
		assertEquals(LoadState.LOADING_FINISHED, screen.loadState);
		assertEquals(List.of("1.", "Rival", "3", "2.", "Me", "2"), font.drawn);
		Score[] week = screen.highscores[Period.WEEK.getValue()];
		assertFalse(week[0].isMe);
		assertTrue(week[1].isMe);
		// Switching to ALL starts a second fetch, and the test waits for it.
		tap(game, screen.allButton);
		await(game, () -> screen.loadState == LoadState.LOADING_FINISHED, 10);
		assertEquals(Period.ALL, screen.period);
		assertEquals("Me", screen.highscores[Period.ALL.getValue()][1].name);
		// Both lists are kept: without the server, switching shows them again at once.
		server.stop(0);
		tap(game, screen.weekButton);
		assertEquals(LoadState.LOADING_FINISHED, screen.loadState);
		// The week list is the same array as before, so it was not fetched again.
		assertSame(week, screen.highscores[screen.period.getValue()]);
		tap(game, screen.allButton);
		assertEquals(LoadState.LOADING_FINISHED, screen.loadState);
	}

	@Test
	public void repliesGiveRanksOwnRowsAndServerCodes() throws Exception {
		server.stop(0);
		// The first reply is the week list. The next three are answers to the three ALL loads.
		server = replying("0b\u00ffRival\u00fe64\u00ffMe\u00fe32\u00fe", "1", "3", "x");
		System.setProperty("scoreServer", "http://127.0.0.1:" + server.getAddress().getPort());
		game = GdxTestSupport.startGame();
		RecordingFont font = new RecordingFont(GameAssets.arial40Font);
		GameAssets.arial40Font = font;
		HighscoreScreen screen = open();
		// One rank entry in hex, then the rows counting on from it; the empty last field marks mine.
		Score[] rows = screen.highscores[Period.WEEK.getValue()];
		assertEquals(2, rows.length);
		// The rank "0b" in hex is 11, so the rows are ranks 11 and 12, and Rival's "64" is 100
		// points.
		assertEquals(11, rows[0].rank);
		assertEquals(100, rows[0].points);
		assertFalse(rows[0].isMe);
		assertEquals(12, rows[1].rank);
		assertEquals("Me", rows[1].name);
		assertTrue(rows[1].isMe);
		// Reply "1" is shown as a UUID error and "3" as the update request. The unparsable "x"
		// falls back to UNKNOWN (-1).
		tap(game, screen.allButton);
		await(game, () -> screen.loadState == LoadState.ERRORCODE, 10);
		assertEquals("ERROR: UUID", font.drawn.get(font.drawn.size() - 1));
		tap(game, screen.allButton);
		await(game, () -> screen.loadState == LoadState.ERRORCODE, 10);
		assertEquals("Please update your app!", font.drawn.get(font.drawn.size() - 1));
		tap(game, screen.allButton);
		await(game, () -> screen.loadState == LoadState.ERRORCODE, 10);
		assertEquals("ERROR: UNKNOWN (-1)", font.drawn.get(font.drawn.size() - 1));
		// After an error, the period buttons can still be used.
		assertTrue(screen.weekButton.isEnabled());
	}

	@Test
	public void refusedConnectionAndTimeoutShowTheirMessages() throws Exception {
		// A refused connection to a closed port ends in UNKNOWN (-1), not in the two-line
		// connection message.
		System.setProperty("scoreServer", "http://127.0.0.1:" + closedPort());
		game = GdxTestSupport.startGame();
		RecordingFont font = new RecordingFont(GameAssets.arial40Font);
		GameAssets.arial40Font = font;
		HighscoreScreen screen = open();
		assertEquals("ERROR: UNKNOWN (-1)", font.drawn.get(font.drawn.size() - 1));
		// The wait stays inside the try block, so the error comes from the connect timeout and not
		// from the server closing.
		try (Unreachable silent = new Unreachable()) {
			System.setProperty("scoreServer", silent.url());
			tap(game, screen.allButton);
			await(game, () -> screen.loadState == LoadState.ERRORCODE, 15);
		}
		assertEquals(List.of("Connection to server failed", "Reason: Timeout"),
				font.drawn.subList(font.drawn.size() - 2, font.drawn.size()));
		assertTrue(screen.allButton.isEnabled());
	}

	@Test
	public void friendsDoNothingOnTheDesktopAndReportAFailedLogin() throws Exception {
		// With the desktop host, tapping friends changes nothing: the period stays WEEK and no
		// load starts.
		game = GdxTestSupport.startGame();
		HighscoreScreen screen = open();
		tap(game, screen.friendsButton);
		assertEquals(Period.WEEK, screen.period);
		assertEquals(LoadState.LOADING_FINISHED, screen.loadState);

		// Static game state is reset before the second game of the same test.
		GdxTestSupport.resetGameState();
		game = GdxTestSupport.startGame(phone());
		RecordingFont font = new RecordingFont(GameAssets.arial40Font);
		GameAssets.arial40Font = font;
		screen = open();
		// The phone host's login fails at once, so one frame after the tap already shows the
		// error.
		tap(game, screen.friendsButton);
		game.getScreen().render(0.05f);
		assertEquals(LoadState.ERRORCODE, screen.loadState);
		assertEquals("Facebook Login failed", font.drawn.get(font.drawn.size() - 1));
	}

	@Test
	public void friendsListShowsTheFriendsNames() throws Exception {
		TestHost phone = phone();
		// The host's profile ids 0x1f4 and 0xabc match the ids in the submitted profile strings.
		// The stranger has no profile.
		phone.me = profile(0x1f4, "Me Myself");
		phone.friends = new ArrayList<>(List.of(profile(0xabc, "Friend"), profile(0xdef, "Other friend")));
		game = GdxTestSupport.startGame(phone);
		submit(url, DeviceIdentity.getIdString(), "Me", 2, "*1f4*Me Myself*****u**99*0");
		submit(url, "0123456789abcdef0123456789abcdef", "Someone", 3, "*abc*Friend*****u**99*0");
		submit(url, "fedcba9876543210fedcba9876543210", "Stranger", 1, null);
		HighscoreScreen screen = open();
		tap(game, screen.friendsButton);
		await(game, () -> screen.loadState == LoadState.LOADING_FINISHED, 10);
		Score[] rows = screen.highscores[Period.FRIENDS.getValue()];
		// Only the two linked scores are listed, the friend's 3 above this device's 2.
		assertEquals(2, rows.length);
		assertEquals("Friend", rows[0].name);
		assertEquals("Me Myself", rows[1].name);
		assertTrue(rows[1].isMe);
	}

	/**
	 * A platform host as on a phone: Facebook is installed, a login attempt fails at once, and
	 * shared screenshots are recorded.
	 */
	static TestHost phone() {
		TestHost phone = new TestHost();
		// Only the login outcome is set. The other fields keep TestHost's defaults.
		phone.login = TestHost.Login.FAILS;
		return phone;
	}

	static PlayerProfile profile(long id, String name) {
		PlayerProfile p = new PlayerProfile();
		p.id = id;
		p.nickname = name;
		return p;
	}

	@Test
	public void everyShareTargetHandsAScreenshotToThePlatform() throws Exception {
		TestHost phone = phone();
		game = GdxTestSupport.startGame(phone);
		HighscoreScreen screen = open();
		List<ShareTarget> targets = new ArrayList<>();
		// Seven share widgets. Each pass opens the menu, picks one widget, and renders a frame so
		// that the screenshot reaches the host.
		for (int i = 0; i < 7; i++) {
			tap(game, screen.shareButton);
			assertTrue(screen.shareMenu.isEnabled());
			tap(game, screen.shareMenu.getWidgets()[i]);
			assertFalse(screen.shareMenu.isEnabled());
			game.getScreen().render(0.05f);
			assertEquals(i + 1, phone.shares.size());
			TestHost.Share share = phone.shares.get(i);
			assertNotNull(share.image);
			assertEquals("This is my highscore on Ultimate Squares!", share.description);
			targets.add(share.target);
		}
		assertEquals(List.of(ShareTarget.Facebook, ShareTarget.Twitter, ShareTarget.WhatsApp, ShareTarget.Telegram,
				ShareTarget.Skype, ShareTarget.Viber, ShareTarget.Any), targets);
	}
}
