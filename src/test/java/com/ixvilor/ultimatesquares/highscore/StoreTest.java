/*
 * Tests the store screen with a recording platform host and, when given, a TestStore installed as
 * the billing manager. The store answers requests only when answer() is called, so each test can
 * inspect the screen between a request and its reply. Results are checked through the coin
 * counter, DeviceIdentity flags, the store's status texts and the host's messages. savedCoins
 * reloads storage to show what was written. setUp and tearDown clear the manager so that no store
 * carries over between tests.
 */
package com.ixvilor.ultimatesquares.highscore;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.ixvilor.input.Widget;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.MainGame;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The store as the menu and GameScreen open it: the unpaid answer without billing, and with a
 * test store installed, prices, packs, ad-free, restore, the Facebook like reward and back.
 */
public class StoreTest {
	static final String UNAVAILABLE = "Currently not available. Please try again later.";
	/**
	 * Prefix of every product id asked of the store.
	 */
	static final String P = "ultimatesquares-";

	TestHost platform = new TestHost();
	TestStore billing;
	MainGame game;

	@Before
	public void setUp() throws Exception {
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		// Cleared before start so that a test without a store really runs without billing.
		PurchaseSystem.setManager(null);
	}

	@After
	public void tearDown() {
		PurchaseSystem.setManager(null);
	}

	/** Starts the game with the recording host, and with billing when a store is given. */
	MainGame start(TestStore store) {
		billing = store;
		if (store != null)
			PurchaseSystem.setManager(store);
		game = GdxTestSupport.startGame(platform);
		return game;
	}

	/** Touches the widget's middle, as the player's finger would. */
	void press(Widget w) {
		GdxTestSupport.tap(game, w);
	}

	/** Touches the widget and lets 0.1 s pass. */
	void tap(Widget w) {
		press(w);
		GdxTestSupport.run(game, 0.1f);
	}

	/** Presses Store on the menu and lets the store answer the restore request. */
	StoreScreen openStore() {
		// The menu's shareButton is the one that opens the store. The restore it sends is answered
		// before returning.
		tap(((MenuScreen) game.getScreen()).shareButton);
		StoreScreen store = (StoreScreen) game.getScreen();
		billing.answer();
		GdxTestSupport.run(game, 0.1f);
		return store;
	}

	static TestStore priced() {
		// Prices for the four coin packs and ad-free, keyed by product id.
		return new TestStore().price(P + "14coins", "$0.99").price(P + "50coins", "$2.99")
				.price(P + "180coins", "$7.99").price(P + "640coins", "$19.99").price(P + "adfree", "$1.99");
	}

	void resumeApp() {
		// Pause then resume, as when the player comes back to the app. The store runs its pending
		// step on resume.
		game.pause();
		game.resume();
		GdxTestSupport.run(game, 0.1f);
	}

	/** What a new start of the game would read back from local storage. */
	static int savedCoins() {
		// loadData overwrites the counter, so the result is what storage holds.
		DeviceIdentity.loadData();
		return DeviceIdentity.getCounter();
	}

	// Job 1
	@Test
	public void withoutBillingStoreKeepsThePlayerWhereHeIsAndSaysSo() {
		start(null);
		MenuScreen menu = (MenuScreen) game.getScreen();
		// Without billing, the store button stays on the menu and the host is told once.
		tap(menu.shareButton);
		assertSame(menu, game.getScreen());
		assertEquals(Arrays.asList(UNAVAILABLE), platform.messages);

		press(menu.playButton);
		GameScreen run = (GameScreen) game.getScreen();
		// With no coins, firing the power-up offer also stays put and adds a second message.
		run.buyPowerUpButton.fire(); // the power-up offer with no coins to pay for it
		assertSame(run, game.getScreen());
		assertEquals(Arrays.asList(UNAVAILABLE, UNAVAILABLE), platform.messages);
	}

	// Job 2
	@Test
	public void storeOpensAfterRestoreShowsPricesAndSellsAPack() {
		start(priced());
		tap(((MenuScreen) game.getScreen()).shareButton);
		StoreScreen store = (StoreScreen) game.getScreen();
		// Opening the store first sends a restore, and the pack buttons stay disabled until it is
		// answered.
		assertEquals(Arrays.asList("restore"), billing.requests);
		assertFalse(store.fourteenCoinsButton.isEnabled());
		billing.answer();
		// Slot 1 draws the 180-coin pack, slot 2 the 50-coin pack.
		assertEquals(Arrays.asList("$0.99", "$7.99", "$2.99", "$19.99", "$1.99"),
				Arrays.asList(store.statusTexts).subList(0, 5));
		assertTrue(store.fourteenCoinsButton.isEnabled());

		// While a purchase is pending, the pack and back buttons are locked. The answer unlocks
		// them, grants 14 coins and saves them.
		tap(store.fourteenCoinsButton);
		assertEquals(P + "14coins", billing.requests.get(1));
		assertFalse(store.fourteenCoinsButton.isEnabled());
		assertFalse(store.backButton.isEnabled());
		billing.answer();
		assertTrue(store.fourteenCoinsButton.isEnabled());
		assertEquals(14, DeviceIdentity.getCounter());
		assertEquals(Arrays.asList("Received 1x 14 Coins"), platform.messages);
		assertEquals(14, savedCoins());
	}

	@Test
	public void eachPackButtonAsksForItsPackAndGrantsItsCoins() {
		start(priced());
		StoreScreen store = openStore();
		// Running totals: 180, then 180 + 50 = 230, then 230 + 640 = 870.
		tap(store.oneEightyCoinsButton);
		billing.answer();
		assertEquals(180, DeviceIdentity.getCounter());
		tap(store.fiftyCoinsButton);
		billing.answer();
		assertEquals(230, DeviceIdentity.getCounter());
		tap(store.sixHundredCoinsButton);
		billing.answer();
		assertEquals(870, DeviceIdentity.getCounter());
		assertEquals(Arrays.asList("restore", P + "180coins", P + "50coins", P + "640coins"), billing.requests);
		assertEquals(Arrays.asList("Received 1x 180 Coins", "Received 1x 50 Coins", "Received 1x 640 Coins"),
				platform.messages);
		assertEquals(870, savedCoins());
	}

	@Test
	public void adFreeSetsTheFlagMarksTheButtonAndStaysBought() {
		start(priced());
		StoreScreen store = openStore();
		// Ad-free sets validCheck and marks its slot Purchased, and no coins are granted.
		tap(store.adFreeButton);
		billing.answer();
		assertTrue(DeviceIdentity.validCheck);
		assertFalse(store.adFreeButton.isActive());
		assertEquals("Purchased", store.statusTexts[4]);
		assertEquals(Arrays.asList("Received 1x Remove Ads"), platform.messages);
		assertEquals(0, DeviceIdentity.getCounter());

		// The flag is cleared in memory only. Loading brings it back, and a reopened store still
		// shows it bought.
		DeviceIdentity.validCheck = false;
		DeviceIdentity.loadData();
		assertTrue(DeviceIdentity.validCheck);
		tap(store.backButton);
		StoreScreen again = openStore();
		assertFalse(again.adFreeButton.isActive());
		assertEquals("Purchased", again.statusTexts[4]);
	}

	@Test
	public void cancelledOrFailedPurchaseUnlocksAndGrantsNothing() {
		start(priced());
		StoreScreen store = openStore();
		// A cancelled purchase re-enables its button and adds no message.
		billing.outcome = TestStore.Outcome.CANCELLED;
		tap(store.sixHundredCoinsButton);
		billing.answer();
		assertTrue(store.sixHundredCoinsButton.isEnabled());

		billing.outcome = TestStore.Outcome.FAILED;
		// Only the text before the first full stop of the failure reaches the host.
		billing.failure = "There has been a Problem with your Internet connection. Please try again later";
		tap(store.adFreeButton);
		billing.answer();
		assertTrue(store.adFreeButton.isEnabled());
		assertTrue(store.adFreeButton.isActive());
		assertFalse(DeviceIdentity.validCheck);
		assertEquals(0, DeviceIdentity.getCounter());
		assertEquals(Arrays.asList("There has been a Problem with your Internet connection"), platform.messages);
	}

	@Test
	public void restoreGrantsWhatTheStoreNamesAndAFailedRestoreSaysSo() {
		TestStore store = priced();
		// "14coins" has no prefix, so only ad-free and the 50-coin pack are granted, giving 50
		// saved coins.
		store.owned.addAll(Arrays.asList(P + "adfree", P + "50coins", "14coins"));
		start(store);
		StoreScreen screen = openStore();
		assertTrue(DeviceIdentity.validCheck);
		assertEquals("Purchased", screen.statusTexts[4]);
		assertEquals(50, savedCoins());
		assertEquals(Arrays.asList("Received 1x Remove Ads", "Received 1x 50 Coins"), platform.messages);

		tap(screen.backButton);
		// After a failed restore, the pack buttons are enabled but inactive and slot 0 shows the
		// failure. Ad-free stays Purchased from storage.
		billing.restoreError = new RuntimeException("offline");
		StoreScreen failed = openStore();
		assertTrue(failed.fourteenCoinsButton.isEnabled());
		assertFalse(failed.fourteenCoinsButton.isActive());
		assertEquals("Connection failed", failed.statusTexts[0]);
		assertEquals("Purchased", failed.statusTexts[4]);
	}

	// Job 3
	@Test
	public void likingThePageOnFacebookGrantsEightCoinsOnce() {
		start(priced());
		StoreScreen store = openStore();
		// The like button opens the page, and the login follows on resume. A second tap during the
		// check leads to a second like check.
		tap(store.unavailableButton);
		assertEquals(1, platform.pageOpened);
		resumeApp();
		assertEquals(1, platform.logins);
		tap(store.unavailableButton); // again, while the first check is under way
		resumeApp();
		assertEquals(2, platform.likeChecks);
		// Two checks are answered, but the 8 coins are granted once, and the reward is recorded in
		// storedFlag.
		platform.answerLikeChecks();
		assertEquals(8, DeviceIdentity.getCounter());
		assertFalse(store.unavailableButton.isActive());
		assertEquals("Not available", store.statusTexts[5]);
		assertEquals(8, savedCoins());
		assertTrue(DeviceIdentity.storedFlag);

		tap(store.backButton);
		StoreScreen again = openStore();
		assertFalse(again.unavailableButton.isActive());
		assertEquals("Not available", again.statusTexts[5]);
	}

	@Test
	public void noLikeOrNoFacebookAppGrantsNothing() {
		start(priced());
		// A negative answer grants nothing and leaves the button active.
		platform.likeAnswer = LikeStatus.DOESNT_LIKE_US;
		StoreScreen store = openStore();
		tap(store.unavailableButton);
		resumeApp();
		platform.answerLikeChecks();
		assertEquals(1, platform.likeChecks);
		assertTrue(store.unavailableButton.isActive());

		// Without the app, the host is offered its install and no second login starts.
		platform.facebookApp = false;
		tap(store.unavailableButton);
		resumeApp();
		assertEquals(1, platform.facebookAppOffered);
		assertEquals(1, platform.logins);
		assertEquals(0, DeviceIdentity.getCounter());
		assertFalse(DeviceIdentity.storedFlag);
	}

	// Job 4
	@Test
	public void backLeavesOnlyWhenNothingIsPendingAndResumeRunsThePendingAction() {
		start(priced());
		MenuScreen menu = (MenuScreen) game.getScreen();
		tap(menu.shareButton);
		StoreScreen store = (StoreScreen) game.getScreen();
		// Back is ignored while the restore is pending, including after ESCAPE.
		store.keyUp(Keys.ESCAPE);
		tap(store.backButton);
		assertSame(store, game.getScreen());
		billing.answer();

		// The login waits for a resume, and a second resume does not start another one.
		tap(store.unavailableButton);
		assertEquals(0, platform.logins);
		resumeApp();
		resumeApp();
		assertEquals(1, platform.logins);

		tap(store.fourteenCoinsButton);
		// BACK is ignored while a purchase is pending. Once it is answered, BACK returns to the
		// same menu.
		store.keyUp(Keys.BACK);
		assertSame(store, game.getScreen());
		billing.answer();
		store.keyUp(Keys.BACK);
		assertSame(menu, game.getScreen());
	}
}
