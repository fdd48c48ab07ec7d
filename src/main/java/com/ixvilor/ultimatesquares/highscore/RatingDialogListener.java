package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;

/**
 * Runs from resume(). When nothing is ready, it brings back the banner that askForRating() hid.
 */
class RatingDialogListener implements Action {
  final StoreScreen screen;
  
  RatingDialogListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void execute() {
    if (screen.dialogs.isAdReady()) {
      screen.dialogs.addListener(new RatingDialogDoneListener(this));
    } else {
      screen.dialogs.showBanner();
    }
  }
}
