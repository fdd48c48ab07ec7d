/*
 * Widget callback that holds a GameScreen and calls its startGame() when the widget is activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class RatingOnlyListener implements WidgetListener {
  final GameScreen rating;

  RatingOnlyListener(GameScreen screen) {
    this.rating = screen;
  }

  @Override
  public void onWidgetActivated(Widget source) {
    rating.startGame();
  }
}
