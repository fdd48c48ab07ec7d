/*
 * Checks, through the fake music and sound objects GdxTestSupport records, that the main track and
 * the start sound follow the Music and Sounds settings and the app's pause and resume. Each test
 * begins on a fresh headless device with reset game state and settings. track and sound find a
 * recorded object by file-name suffix and give null when none was created, which is how the silent
 * test proves the track was never loaded.
 */
package com.ixvilor.ultimatesquares.desktop;

import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.highscore.GameScreen;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

/** Job 5 of the desktop start: music and sounds follow the options and the app's pause. */
public class DesktopMusicTest {
	@Before
	public void setUp() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
	}

	static GdxTestSupport.FakeMusic track(String name) {
		for (GdxTestSupport.FakeMusic m : GdxTestSupport.music)
			if (m.file.endsWith(name))
				return m;
		return null;
	}

	static GdxTestSupport.FakeSound sound(String name) {
		for (GdxTestSupport.FakeSound s : GdxTestSupport.sounds)
			if (s.file.endsWith(name))
				return s;
		return null;
	}

	/** Taps Play (97..577 x 479..649) through the game's input path. */
	static void tapPlay(MainGame game) {
		// The point (330, 560) lies inside that box, clear of its edges.
		GdxTestSupport.tap(game, 330, 560);
	}

	@Test
	public void mainTrackPlaysWhenMusicIsOnAndFollowsPauseAndResume() {
		MainGame game = GdxTestSupport.startGame();
		GdxTestSupport.FakeMusic main = track("music/musicMain1.mp3");
		assertTrue(main.playing);
		game.pause();
		assertFalse(main.playing);
		game.resume();
		assertTrue(main.playing);

		tapPlay(game);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(1, sound("sndStartGame.wav").plays);
	}

	@Test
	public void musicAndSoundsOffStayQuiet() throws Exception {
		// Written before startGame so the settings read at start see both switched off.
		Files.writeString(new File(GdxTestSupport.localDir, "settings.txt").toPath(), "Music=0\nSounds=0\n");
		MainGame game = GdxTestSupport.startGame();
		assertNull(track("musicMain1.mp3"));
		game.pause();
		game.resume();
		for (GdxTestSupport.FakeMusic m : GdxTestSupport.music)
			assertFalse(m.file, m.playing);

		tapPlay(game);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(0, sound("sndStartGame.wav").plays);
	}
}
