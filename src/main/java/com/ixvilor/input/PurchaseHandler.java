/*
 * Receives gdx-pay events and relays them to its PurchaseManager, writing the manager's fields
 * directly. A transaction counts only when its identifier equals the manager's productPrefix
 * followed by a Product code; a matched product is reported with result 1, cancellation and
 * purchase errors with null and 0. Each handler clears the callback or listener it used, so one
 * request's callbacks are not reached by later events. Install success only sets the manager's
 * available flag, and install errors are only logged.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Gdx;
import com.ixvilor.ultimatesquares.ToastLength;

 class PurchaseHandler implements com.badlogic.gdx.pay.PurchaseObserver {
	
	final PurchaseManager owner;
	
	 PurchaseHandler(final PurchaseManager owner) {
		this.owner = owner;
	}
	
	public void handleInstall() {
		owner.available = true;
	}
	
	public void handlePurchase(final com.badlogic.gdx.pay.Transaction transaction) {
		// Stops at the first matching product; a transaction matching none leaves the callback
		// uncalled.
		for(Product p : Product.values())
			if(transaction.getIdentifier().equals(owner.productPrefix+p.getCode())) {
				if(owner.purchaseCallback!=null)
					owner.purchaseCallback.onResult(p, 1);
				break;
			}
		// Cleared even when no product matched.
		owner.purchaseCallback = null;
	}
	
	public void handleInstallError(final Throwable e) {
		Gdx.app.error(PurchaseManager.defaultPrefix, "PurchaseObserver->handleInstallError: "+e.getMessage());
	}
	
	public void handleRestore(final com.badlogic.gdx.pay.Transaction[] restoredTransactions) {
		for(com.badlogic.gdx.pay.Transaction transaction: restoredTransactions) {
			// restoreCallback can run once for each restored transaction that matches a product.
			for(Product p : Product.values())
				if(transaction.getIdentifier().equals(owner.productPrefix+p.getCode())) {
					if(owner.restoreCallback!=null)
						owner.restoreCallback.onResult(p, 1);
					break;
				}
		}
		owner.restoreCallback = null;
		// The listener hears true once the whole list is handled, even if nothing matched.
		if(owner.listener!=null)
			owner.listener.onChanged(true);
		owner.listener = null;
	}
	
	public void handlePurchaseCanceled() {
		if(owner.purchaseCallback != null)
			owner.purchaseCallback.onResult(null, 0);
		owner.purchaseCallback = null;		
	}
	
	public void handleRestoreError(final Throwable e) {
		Gdx.app.error(PurchaseManager.defaultPrefix, "PurchaseObserver->handleRestoreError: "+e.getMessage());
		if(owner.listener != null)
			owner.listener.onChanged(false);
		owner.listener = null;
	}
	
	public void handlePurchaseError(final Throwable e) {
		// Only this exact message adds a long toast through owner.config; any other error is just
		// logged before the callback gets null and 0.
		if("There has been a Problem with your Internet connection. Please try again later".equals(e.getMessage()))
			owner.config.showToast("There has been a Problem with your Internet connection",ToastLength.Long);
		Gdx.app.error(PurchaseManager.defaultPrefix, "PurchaseObserver->handlePurchaseError: "+e.getMessage());
		if(owner.purchaseCallback != null)
			owner.purchaseCallback.onResult(null, 0);
		owner.purchaseCallback = null;
	}
}
