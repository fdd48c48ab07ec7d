/*
 * Starts the game against a store object that knows a single price. Through the store's recorded
 * configuration and the game's purchase manager, it checks that every Product became one
 * consumable offer under the shared prefix, and that a price comes back only for products the
 * store priced.
 */
package com.ixvilor.input;

import static org.junit.Assert.*;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.highscore.TestStore;
import org.junit.After;
import org.junit.Test;

/** The offers that the game's PurchaseManager registers with the store when the game starts. */
public class PurchaseManagerTest {
	@After
	public void tearDown() {
		// PurchaseSystem holds its manager statically, so it is cleared after each test to keep
		// this store out of later tests.
		PurchaseSystem.setManager(null);
	}

	@Test
	public void registersOneConsumableOfferPerProductUnderTheOuyaPrefix() throws Exception {
		GdxTestSupport.newDevice();
		TestStore store = new TestStore().price("ultimatesquares-640coins", "$19.99");
		PurchaseSystem.setManager(store);
		MainGame game = new MainGame();
		game.create();

		assertTrue(game.getPurchaseManager().isAvailable());
		assertEquals(Product.values().length, store.config.getOfferCount());
		for (Product p : Product.values()) {
			Offer offer = store.config.getOffer("ultimatesquares-" + p.getCode());
			assertNotNull(p.name(), offer);
			assertEquals(OfferType.CONSUMABLE, offer.getType());
		}
		// The store parameter is an array whose second element must be the key file's path.
		assertEquals("iap/key.cer", ((Object[]) store.config.getStoreParam("OUYA"))[1]);
		assertEquals("$19.99", game.getPurchaseManager().getPrice(Product.SixHundredAndFourtyCoins));
		assertNull(game.getPurchaseManager().getPrice(Product.FourteenCoins));
	}
}
