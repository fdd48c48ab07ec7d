/*
 * Works the main menu on a fresh headless device through GdxTestSupport taps, with Escape as back:
 * each button opens its screen and back returns the same MenuScreen, the extra button asks the
 * platform host, and back toggles the exit dialog. The exit test swaps Gdx.app and the JVM's
 * security manager so a Yes can be observed without the process ending, and restores both in
 * finally.
 */
package com.ixvilor.ultimatesquares.highscore;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.ixvilor.input.ControllerHandler;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 2 of the desktop start: the menu's buttons, the back key and the exit dialog. */
public class DesktopMenuTest {
	MainGame game;
	ControllerHandler input;

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
		// PurchaseSystem holds its manager statically, so it is cleared before and after each test
		// and a store set by one test cannot reach another.
		PurchaseSystem.setManager(null);
	}

	@After
	public void tearDown() {
		PurchaseSystem.setManager(null);
	}

	void start() {
		game = GdxTestSupport.startGame();
		input = GdxTestSupport.input(game);
	}

	void tap(Widget w) {
		GdxTestSupport.tap(game, w);
	}

	/** Escape as the desktop's back key. */
	void back() {
		GdxTestSupport.key(game, com.badlogic.gdx.Input.Keys.ESCAPE);
	}

	@Test
	public void buttonsOpenTheirScreensAndBackReturnsToTheMenu() {
		TestStore store = new TestStore();
		PurchaseSystem.setManager(store);
		start();
		MenuScreen menu = (MenuScreen) game.getScreen();

		tap(menu.scoresButton);
		assertTrue(game.getScreen() instanceof HighscoreScreen);
		back();
		assertSame(menu, game.getScreen());

		tap(menu.leaderboardButton);
		assertTrue(game.getScreen() instanceof OptionsScreen);
		back();
		assertSame(menu, game.getScreen());

		tap(menu.shareButton);
		assertTrue(game.getScreen() instanceof StoreScreen);
		store.answer();
		back();
		assertSame(menu, game.getScreen());

		tap(menu.playButton);
		assertTrue(game.getScreen() instanceof GameScreen);
		GdxTestSupport.run(game, 0.5f);
	}

	@Test
	public void inviteAsksThePlatform() {
		TestHost platform = new TestHost();
		platform.facebookApp = false;
		game = GdxTestSupport.startGame(platform);
		// Calls made during start are dropped so the list holds only what the tap caused.
		platform.calls.clear();
		tap(((MenuScreen) game.getScreen()).extraButton);
		// no ad ready: the platform is asked and shows its banner
		assertEquals(List.of("isFacebookAvailable", "openFacebookInStore"), platform.calls);
	}

	@Test
	public void backKeyTogglesTheExitDialogNoClosesItYesReleasesAssetsAndExits() {
		start();
		MenuScreen menu = (MenuScreen) game.getScreen();
		back();
		assertTrue(menu.dialog.isEnabled());
		back();
		assertFalse(menu.dialog.isEnabled());
		// The BACK key toggles the dialog just as Escape does.
		input.keyUp(com.badlogic.gdx.Input.Keys.BACK);
		assertTrue(menu.dialog.isEnabled());
		// while it shows, a tap outside it (here on Settings) only closes it
		tap(menu.leaderboardButton);
		assertSame(menu, game.getScreen());
		assertFalse(menu.dialog.isEnabled());
		back();
		Widget[] answers = menu.dialog.getWidgets();
		tap(answers[2]); // No
		assertFalse(menu.dialog.isEnabled());
		assertSame(menu, game.getScreen());
		GdxTestSupport.run(game, 0.1f);

		back();
		Application app = Gdx.app;
		int[] exits = {0};
		// The proxy counts exit calls and forwards every other call to the real application,
		// rethrowing the cause of an InvocationTargetException so forwarded failures surface
		// unwrapped.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (p, m, a) -> {
					if (m.getName().equals("exit")) {
						exits[0]++;
						return null;
					}
					try {
						return m.invoke(app, a);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		SecurityManager previous = System.getSecurityManager();
		int[] status = {-1};
		// Every permission passes, but an exit records its status and throws SecurityException,
		// which stops System.exit and is caught below as proof the exit was attempted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			tap(answers[1]); // Yes
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
			Gdx.app = app;
		}
		// Yes must exit with status 0 through System.exit, call Gdx.app.exit once, release the
		// assets and null the dialog.
		assertEquals(0, status[0]);
		assertEquals(1, exits[0]);
		assertFalse(GameAssets.assetsLoaded);
		assertNull(menu.dialog);
	}
}
