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
        // Locks only when hasAny matches one of all products; otherwise leaves the lock unchanged.
        if(screen.products.hasAny(Product.values(), screen.connectionListener))
            screen.lock();
    }
}
