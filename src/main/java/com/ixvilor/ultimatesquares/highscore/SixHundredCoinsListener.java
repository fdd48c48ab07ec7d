/*
 * Purchase button callback; it buys SixHundredAndFourtyCoins through buy(), which picks the
 * billing or web route from Config.platform.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class SixHundredCoinsListener implements WidgetListener {
  final StoreScreen screen;
  
  SixHundredCoinsListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void onWidgetActivated(Widget source) {
    screen.buy(Product.SixHundredAndFourtyCoins);
  }
}
