/*
 * Widget listener that starts a purchase of the OneHundredAndEightyCoins product through the
 * StoreScreen supplied at construction each time its widget is activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class OneEightyCoinsPurchaseListener implements WidgetListener
{
    final StoreScreen screen;

    OneEightyCoinsPurchaseListener(StoreScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        screen.buy(Product.OneHundredAndEightyCoins);
    }
}
