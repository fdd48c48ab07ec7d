/*
 * Spend-result callback that first releases the store screen's lock, then passes the product and
 * requested amount unchanged to the screen's grantItem.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.SpendResultCallback;

class PurchaseCompleteListener implements SpendResultCallback {
    final StoreScreen screen;

    PurchaseCompleteListener(StoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Product product, int requested) {
        screen.unlock();
        screen.grantItem(product, requested);
    }
}
