/*
 * Attached to the Refresh label; activating it calls refreshProducts(), which fetches every
 * product and locks the screen while a fetch is accepted.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class RefreshListener implements WidgetListener {
  final StoreScreen screen;
  
  RefreshListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    screen.refreshProducts();
  }
}
