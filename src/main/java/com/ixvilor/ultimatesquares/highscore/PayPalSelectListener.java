/*
 * Blank right-hand cell of the second option row, attached only when no controller is connected;
 * it starts the same web purchase of pendingItem.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class PayPalSelectListener implements WidgetListener {
  final StoreScreen screen;
  
  PayPalSelectListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void onWidgetActivated(Widget source) {
    screen.startPurchase(screen.pendingItem, false);
  }
}
