package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Ad-free purchase for the layout built when Ouya.isRunningOnOuya() is false.
 */
class AdFreeButtonListener implements WidgetListener {
  final StoreScreen screen;
  
  AdFreeButtonListener(StoreScreen screen) {
    this.screen = screen;
  }
  @Override
  public void onWidgetActivated(Widget source) {
    screen.buy(Product.AdFree);
  }
}
