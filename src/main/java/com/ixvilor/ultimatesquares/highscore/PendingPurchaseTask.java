package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.ultimatesquares.Action;

class PendingPurchaseTask implements Action {
    final StoreScreen screen;

    PendingPurchaseTask(StoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void execute()
    {
        // Locks only when fetchRecords matches one of all products; otherwise leaves the lock unchanged.
        if(screen.products.fetchRecords(Product.values(), screen.connectionListener))
            screen.lock();
    }
}
