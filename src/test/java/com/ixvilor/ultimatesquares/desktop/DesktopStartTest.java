/*
 * Drives MainGame through its first seconds with simulated frame time. The splash must not load
 * during its wait and fade-in, must load the device identity, settings and assets while it is
 * still shown, and must then hand over to the menu. A settings file written before create proves
 * the settings were read during the splash. The last step resizes to a 4:3 window and taps through
 * the letterbox to show touches are mapped into the 16:9 picture.
 */
package com.ixvilor.ultimatesquares.desktop;

import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.highscore.MenuScreen;
import com.ixvilor.ultimatesquares.highscore.OptionsScreen;
import com.ixvilor.ultimatesquares.highscore.SplashScreen;
import java.io.File;
import org.junit.Before;
import org.junit.Test;

/** Job 1 of the desktop start: the splash loads everything while it shows, then the menu. */
public class DesktopStartTest {
	@Before
	public void setUp() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
	}

	@Test
	public void splashLoadsIdentitySettingsAndAssetsThenShowsTheMenuFittedTo16by9() throws Exception {
		java.nio.file.Files.writeString(new File(GdxTestSupport.localDir, "settings.txt").toPath(), "Nickname=Ann\n");
		MainGame game = new MainGame();
		game.create();
		assertTrue(game.getScreen() instanceof SplashScreen);

		// 0.5 s wait and most of the 0.85 s fade-in: nothing loaded yet
		GdxTestSupport.run(game, 1.0f);
		assertFalse(GameAssets.assetsLoaded);
		// loaded once the splash is fully shown, while it still shows
		GdxTestSupport.runUntil(game, () -> GameAssets.assetsLoaded, 1f);
		assertTrue(game.getScreen() instanceof SplashScreen);
		assertNotNull(DeviceIdentity.getUuid());
		assertTrue(new File(GdxTestSupport.localDir, "data.dat").exists());
		assertEquals("Ann", Settings.nickname);
		assertNotNull(GameAssets.menuRegion);
		assertNotNull(GameAssets.zackAndSarah70Font);
		assertNotNull(GameAssets.startGameSound);

		// held 2.5 s, then faded out and the menu comes
		GdxTestSupport.run(game, 2.4f);
		assertTrue(game.getScreen() instanceof SplashScreen);
		GdxTestSupport.runUntil(game, () -> game.getScreen() instanceof MenuScreen, 2f);

		// a 4:3 window gets bars of 120 px above and below the 16:9 picture: touches are taken
		// from inside it (Settings button at 996..1276 x 523..683 of 1280x720)
		game.resize(1280, 960);
		// Worked numbers: 1280x960 holds a 1280x720 picture, leaving 240 px split into two 120 px
		// bars, so picture point (1100, 600), inside the Settings box, is window point (1100,
		// 720).
		GdxTestSupport.tap(game, 1100, 600 + 120);
		assertTrue(game.getScreen() instanceof OptionsScreen);
	}
}
