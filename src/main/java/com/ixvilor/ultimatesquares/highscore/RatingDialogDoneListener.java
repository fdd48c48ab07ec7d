/*
 * Runs after a login attempt. When logged in, it sets facebookConnected, saving settings only when
 * the flag first changes, then requests the like status through a LikesUsHandler that holds this
 * listener.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.Settings;

class RatingDialogDoneListener implements Action {
  final RatingDialogListener ratingDialog;
  
  RatingDialogDoneListener(RatingDialogListener ratingDialog) {
    this.ratingDialog = ratingDialog;
  }
  
  @Override
  public void execute() {
    if (ratingDialog.screen.dialogs.isLoggedIn()) {
      if (!Settings.facebookConnected) {
        Settings.facebookConnected = true;
        Settings.saveSettings();
      }
      ratingDialog.screen.dialogs.requestLikeStatus(new LikesUsHandler(this));
    }
  }
}
