package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Buys pendingItem through billing, the route buy() takes off StoreType.NONE.
 */
class AmazonPaymentListener implements WidgetListener {
  final StoreScreen screen;
  
  AmazonPaymentListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    screen.startPurchase(screen.pendingItem, true);
  }
}
