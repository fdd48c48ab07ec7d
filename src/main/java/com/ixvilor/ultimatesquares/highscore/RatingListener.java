/*
 * Attached to unavailableButton; activating it calls askForRating(), which opens the page and
 * queues the like check for the next resume().
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class RatingListener implements WidgetListener {
  final StoreScreen screen;
  
  RatingListener(StoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    screen.askForRating();
  }
}
