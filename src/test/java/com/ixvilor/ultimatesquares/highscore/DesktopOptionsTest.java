/*
 * Opens the options through the menu with a TestHost that reports a logged-in Facebook and holds
 * logins until the test runs them. The tests check that each control changes its Settings field
 * and label, that the nickname prompt enforces its rules, and that settings.txt is written and
 * read back. A restart on the same storage proves persistence; the last test calls
 * Settings.loadSettings directly on a hand-written file.
 */
package com.ixvilor.ultimatesquares.highscore;

import static org.junit.Assert.*;

import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Settings;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** Job 3 of the desktop start: the options screen, its nickname rules and settings.txt. */
public class DesktopOptionsTest {
	MainGame game;
	TestHost facebook;

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
	}

	/**
	 * Starts the game with a Facebook host that is there and logged in, whose login answers when the
	 * test runs it, and opens the options.
	 */
	OptionsScreen openOptions() {
		facebook = new TestHost();
		facebook.loggedIn = true;
		facebook.login = TestHost.Login.WAITS;
		game = GdxTestSupport.startGame(facebook);
		tap(((MenuScreen) game.getScreen()).leaderboardButton);
		return (OptionsScreen) game.getScreen();
	}

	void tap(Widget w) {
		GdxTestSupport.tap(game, w);
	}

	/**
	 * Label keeps its text in a private field, read here by reflection to check what each button
	 * shows.
	 */
	static String text(com.ixvilor.input.Label label) throws Exception {
		java.lang.reflect.Field f = com.ixvilor.input.Label.class.getDeclaredField("text");
		f.setAccessible(true);
		return (String) f.get(label);
	}

	/**
	 * The last recorded track whose file contains musicMain is taken as the current one, since
	 * volume changes bring new tracks.
	 */
	GdxTestSupport.FakeMusic mainTrack() {
		GdxTestSupport.FakeMusic last = null;
		for (GdxTestSupport.FakeMusic m : GdxTestSupport.music)
			if (m.file.contains("musicMain"))
				last = m;
		return last;
	}

	@Test
	public void optionsChangeEverySettingAndTheNextStartReadsThemBack() throws Exception {
		OptionsScreen options = openOptions();
		GdxTestSupport.run(game, 0.1f);

		tap(options.soundsButton);
		assertFalse(Settings.soundsEnabled);
		assertEquals("Off", text(options.soundsButton));

		// Volume trace: 1 after reset, up to 2 (musicMain2), down to 1 and 0 (silent), and one
		// more step down wraps to 3 (musicMain3).
		tap(options.incrementButton);
		assertEquals(2, Settings.musicVolume);
		assertTrue(mainTrack().file.endsWith("musicMain2.mp3"));
		assertTrue(mainTrack().playing);
		tap(options.decrementButton);
		tap(options.decrementButton);
		assertEquals(0, Settings.musicVolume);
		assertFalse(mainTrack().playing);
		tap(options.decrementButton); // below off wraps to the last track
		assertEquals(3, Settings.musicVolume);
		assertTrue(mainTrack().file.endsWith("musicMain3.mp3") && mainTrack().playing);

		tap(options.vibrationButton);
		assertFalse(Settings.vibrationEnabled);
		assertEquals("Off", text(options.vibrationButton));

		// The answer is queued before the tap so the text prompt finds it.
		GdxTestSupport.answers.add("Ann Lee");
		tap(options.nicknameButton);
		assertEquals("Ann Lee", Settings.nickname);
		assertEquals("Ann Lee", text(options.nicknameButton));

		tap(options.connectButton);
		assertEquals(1, facebook.waitingLogins.size());
		// The waiting login runs only here, and only then do the setting and the label turn to
		// connected.
		facebook.waitingLogins.get(0).execute();
		assertTrue(Settings.facebookConnected);
		assertEquals("Connected", text(options.connectButton));
		GdxTestSupport.run(game, 0.1f);

		// Leaving with Escape returns to the menu, and settings.txt has been written by then.
		GdxTestSupport.input(game).keyUp(com.badlogic.gdx.Input.Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertTrue(new File(GdxTestSupport.localDir, "settings.txt").exists());

		// the next start: a fresh host on the same storage
		GdxTestSupport.restartDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
		options = openOptions();
		assertEquals(3, Settings.musicVolume);
		assertTrue(mainTrack().file.endsWith("musicMain3.mp3") && mainTrack().playing);
		assertEquals("Off", text(options.soundsButton));
		assertEquals("Off", text(options.vibrationButton));
		assertEquals("Ann Lee", text(options.nicknameButton));
		assertEquals("Connected", text(options.connectButton));
	}

	@Test
	public void nicknamePromptAsksAgainWithTheReasonUntilANameFits() throws Exception {
		OptionsScreen options = openOptions();
		List<String> hints = new ArrayList<>();
		// Gdx.input becomes a mock that logs each prompt's title and hint and answers from
		// GdxTestSupport.answers, cancelling once the queue is empty.
		com.badlogic.gdx.Gdx.input = new com.badlogic.gdx.backends.headless.mock.input.MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint) {
				GdxTestSupport.prompts.add(title);
				hints.add(hint);
				String answer = GdxTestSupport.answers.poll();
				if (answer == null)
					listener.canceled();
				else
					listener.input(answer);
			}
		};
		assertEquals("<Tab to change>", text(options.nicknameButton));
		// Worked case: "Fourteen_chars" has 14 characters and is refused as too long, the accented
		// name is refused for invalid characters, and the 13-character "Thirteen_char" is
		// accepted, so three prompts appear.
		GdxTestSupport.answers.addAll(List.of("Fourteen_chars", "Ann\u00e9", "Thirteen_char"));
		tap(options.nicknameButton);
		assertEquals(3, GdxTestSupport.prompts.size());
		assertEquals("Thirteen_char", Settings.nickname);
		assertEquals("Thirteen_char", text(options.nicknameButton));
		assertEquals(List.of("Nickname", "Nickname was too long", "Nickname had invalid characters"), hints);

		// cancelled and empty answers keep the name
		GdxTestSupport.answers.add("");
		// The first tap answers the empty string and the second finds the queue empty, so it is
		// cancelled.
		tap(options.nicknameButton);
		tap(options.nicknameButton);
		assertEquals("Thirteen_char", Settings.nickname);
	}

	@Test
	public void settingsFileKeepsKnownKeysAndTakesValuesAfterTheFirstEquals() throws Exception {
		// Trace: Sounds=yes reads false, Nickname=a=b splits at its first equals into a=b, the
		// unknown key and the line without a separator are skipped, and Vibration=0 reads false.
		Files.writeString(new File(GdxTestSupport.localDir, "settings.txt").toPath(),
				"Sounds=yes\nNickname=a=b\nUnknown=1\nno separator\nVibration=0\n");
		Settings.musicVolume = 2;
		assertTrue(Settings.loadSettings());
		assertFalse(Settings.soundsEnabled); // only "1" is true
		assertFalse(Settings.vibrationEnabled);
		assertEquals("a=b", Settings.nickname);
		assertEquals(2, Settings.musicVolume); // missing keys keep their value

		new File(GdxTestSupport.localDir, "settings.txt").delete();
		// Without the file, loadSettings reports false.
		assertFalse(Settings.loadSettings());
	}
}
