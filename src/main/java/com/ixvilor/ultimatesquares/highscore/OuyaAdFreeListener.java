package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Ad-free purchase for the layout built when Ouya.isRunningOnOuya() is true.
 */
class OuyaAdFreeListener implements WidgetListener {
  final StoreScreen screen;
  
  OuyaAdFreeListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void onWidgetActivated(Widget source) {
    screen.buy(Product.AdFree);
  }
}
