package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;

/**
 * Runs from resume(). Logs in to check the page like, or offers the Facebook app when it is missing.
 */
class RatingDialogListener implements Action {
  final StoreScreen screen;
  
  RatingDialogListener(StoreScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public void execute() {
    if (screen.dialogs.isFacebookAvailable()) {
      screen.dialogs.logIn(new RatingDialogDoneListener(this));
    } else {
      screen.dialogs.openFacebookInStore();
    }
  }
}
