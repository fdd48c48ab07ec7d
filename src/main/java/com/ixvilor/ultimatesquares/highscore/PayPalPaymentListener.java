/*
 * Left cell of the payment grid's second option row; it starts a web purchase of pendingItem by
 * calling startPurchase() with false.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class PayPalPaymentListener implements WidgetListener {
  final StoreScreen screen;
  
  PayPalPaymentListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    screen.startPurchase(screen.pendingItem, false);
  }
}
