/*
 * Spend-result callback passed to billing.restore(); it hands each restored product and its count
 * to grantItem(), which applies them.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Product;
import com.ixvilor.input.SpendResultCallback;

class GrantCoinsListener implements SpendResultCallback {
  final StoreScreen screen;
  
  GrantCoinsListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onResult(Product item, int amount) {
    screen.grantItem(item, amount);
  }
}
