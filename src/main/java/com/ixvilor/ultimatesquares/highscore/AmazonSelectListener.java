/*
 * Widget callback on the blank right-hand cell of the payment grid's store row; it starts a
 * billing purchase of the screen's pendingItem, like the store option itself.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class AmazonSelectListener implements WidgetListener {
  final StoreScreen screen;
  
  AmazonSelectListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void onWidgetActivated(Widget source) {
    screen.startPurchase(screen.pendingItem, true);
  }
}
