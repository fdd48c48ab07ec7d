/*
 * Handles the connection result of a restore or product fetch for the store screen. It releases
 * one screen lock, then either marks every purchase as unavailable or fills in prices and
 * resubmits stored records. Status texts are written by index into statusTexts in products2 order,
 * so index 4 is the ad-free entry and index 5 is the extra button.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.ixvilor.input.Config;
import com.ixvilor.input.Product;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.StoreType;
import com.ixvilor.ultimatesquares.ToggleListener;

class ConnectionListener implements ToggleListener {
  final StoreScreen screen;

  ConnectionListener(StoreScreen screen) {
    this.screen = screen;
  }

  /**
   * The price comes from billing off StoreType.NONE and from products' label on it, and a null
   * price leaves the old text. For example, idx 2 with FiftyCoins sets statusTexts[2], which is
   * drawn on fiftyCoinsButton.
   */
  private void updatePrice(int idx, Product product) {
    String price;
    if (Config.platform != StoreType.NONE) {
      price = screen.billing.getPrice(product);
    } else {
      price = screen.products.getLabel(product);
    }
    if (price != null) {
      screen.statusTexts[idx] = price;
    }
  }

  @Override
  public void onChanged(boolean status) {
    // Unlocks first. Each submitScore() accepted below takes a fresh lock of its own.
    screen.unlock();
    // On iOS a false status still takes the price branch.
    if (Gdx.app.getType() != ApplicationType.iOS && !status) {
      screen.fourteenCoinsButton.setActive(false);
      screen.fiftyCoinsButton.setActive(false);
      screen.oneEightyCoinsButton.setActive(false);
      screen.sixHundredCoinsButton.setActive(false);
      screen.adFreeButton.setActive(false);
      // All six entries get the failure text, then entries 4 and 5 are overwritten.
      for (int i = 0; i < screen.statusTexts.length; i++) {
        screen.statusTexts[i] = "Connection failed";
      }
      if (DeviceIdentity.validCheck) {
        screen.statusTexts[4] = "Purchased";
      }
      if (DeviceIdentity.storedFlag) {
        screen.statusTexts[5] = "Not available";
      } else {
        screen.statusTexts[5] = "";
      }
    } else {
      for (int i = 0; i < screen.products2.length; i++) {
        updatePrice(i, screen.products2[i]);
      }
      if (DeviceIdentity.validCheck) {
        screen.statusTexts[4] = "Purchased";
      }
      if (Config.platform == StoreType.NONE) {
        Product[] values = Product.values();
        for (Product prod : values) {
          if (screen.products.hasRecord(prod)) {
            if (screen.products.submitScore(prod, screen.restoreListener)) {
              screen.lock();
            }
          }
        }
      }
    }
  }
}
