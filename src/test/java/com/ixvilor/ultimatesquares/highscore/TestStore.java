/*
 * Acts as the gdx-pay PurchaseManager in tests. install keeps the observer and config and calls
 * handleInstall before returning. purchase and purchaseRestore only record the request and queue a
 * Runnable, which answer() runs later. A queued purchase uses the outcome taken when it was asked,
 * but the config offers, failure, restoreError and owned are read only when answer() runs.
 * getInformation gives a price only for an offer that is both in the config and registered with
 * price().
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing service (a gdx-pay store): installs at once, keeps the offers it was
 * given, answers prices for registered offers only, and answers purchase and restore requests
 * later, through the observer, when {@link #answer()} is called (a store answers asynchronously).
 */
public class TestStore implements PurchaseManager {
	public enum Outcome { BOUGHT, CANCELLED, FAILED }

	public PurchaseObserver observer;
	public PurchaseManagerConfig config;
	/** Store prices per identifier. */
	public final Map<String, Information> prices = new HashMap<>();
	/** Identifiers that a restore hands back. */
	public final List<String> owned = new ArrayList<>();
	/** Identifiers asked for, and "restore" for each restore request. */
	public final List<String> requests = new ArrayList<>();
	/** How the next purchases end; failures carry {@link #failure}. */
	public Outcome outcome = Outcome.BOUGHT;
	public String failure = "Payment declined";
	/** When set, restores fail with it. */
	public Throwable restoreError;
	private final ArrayDeque<Runnable> pending = new ArrayDeque<>();

	public TestStore price(String identifier, String localPricing) {
		prices.put(identifier, Information.newBuilder().localName(identifier).localPricing(localPricing).build());
		return this;
	}

	/** Delivers every answer that the store owes. */
	public void answer() {
		// The loop runs until the queue is empty, so answers queued by observer callbacks during
		// the loop are delivered in the same call.
		while (!pending.isEmpty())
			pending.poll().run();
	}

	public boolean hasPending() {
		return !pending.isEmpty();
	}

	@Override
	public String storeName() {
		return "TestStore";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		this.config = config;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		requests.add(identifier);
		// The outcome is fixed now, so changing it later does not affect this purchase; the
		// failure text is read only when answered.
		Outcome how = outcome;
		pending.add(() -> {
			// This is checked at answer time: an identifier with no offer in the config ends in an
			// error whatever the outcome.
			if (config.getOffer(identifier) == null)
				observer.handlePurchaseError(new GdxPayException("Unknown product: " + identifier));
			else if (how == Outcome.BOUGHT)
				observer.handlePurchase(transaction(identifier));
			else if (how == Outcome.CANCELLED)
				observer.handlePurchaseCanceled();
			else
				observer.handlePurchaseError(new GdxPayException(failure));
		});
	}

	@Override
	public void purchaseRestore() {
		requests.add("restore");
		pending.add(() -> {
			if (restoreError != null) {
				observer.handleRestoreError(restoreError);
				return;
			}
			// owned is read when answered, so identifiers added after the request are still
			// restored.
			Transaction[] restored = new Transaction[owned.size()];
			for (int i = 0; i < restored.length; i++)
				restored[i] = transaction(owned.get(i));
			observer.handleRestore(restored);
		});
	}

	@Override
	public Information getInformation(String identifier) {
		// Before install there is no config, so every identifier is UNAVAILABLE; an offer with no
		// price() entry is UNAVAILABLE too.
		if (config == null || config.getOffer(identifier) == null)
			return Information.UNAVAILABLE;
		Information info = prices.get(identifier);
		return info == null ? Information.UNAVAILABLE : info;
	}

	private Transaction transaction(String identifier) {
		Transaction t = new Transaction();
		t.setIdentifier(identifier);
		t.setStoreName(storeName());
		// The id counts requests at delivery, not at request time: two purchases delivered by one
		// answer() both get order-2.
		t.setOrderId("order-" + requests.size());
		t.setPurchaseTime(new Date());
		return t;
	}
}
