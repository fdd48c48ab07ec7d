/*
 * Toggle listener that, on any state change and ignoring the new state, unlocks the store, then
 * submits each product that has a stored record, locking again whenever a submission returns true.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.ultimatesquares.ToggleListener;

class PurchaseRefreshListener implements ToggleListener {
    final StoreScreen screen;

    PurchaseRefreshListener(StoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(boolean state)
    {
        screen.unlock();

        for(Product product : Product.values())
        {
            if(screen.products.hasRecord(product))
            {
                if(screen.products.submitScore(product, screen.restoreListener))
                    screen.lock();
            }
        }
    }
}
