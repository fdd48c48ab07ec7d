package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Restores purchases; the label exists only on iOS, outside the Ouya.isRunningOnOuya() layout.
 */
class RestoreListener implements WidgetListener {
  final StoreScreen screen;
  
  RestoreListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    screen.restorePurchases();
  }
}
