/*
 * Action that runs only when the dialogs report LIKES_US and DeviceIdentity.storedFlag is still
 * false: it adds 8 through DeviceIdentity, sets and saves the flag, then deactivates the screen's
 * unavailableButton and relabels status slot 5.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.LikeStatus;

class LikesUsHandler implements Action {
    final RatingDialogDoneListener host;

    LikesUsHandler(RatingDialogDoneListener host) {
        this.host = host;
    }

    @Override
    public void execute() {
        // Because the flag is set before saveData(), this branch runs at most once per saved
        // state.
        if(host.ratingDialog.screen.dialogs.getLikeStatus() == LikeStatus.LIKES_US && !DeviceIdentity.storedFlag) {
            DeviceIdentity.add(8);
            DeviceIdentity.storedFlag = true;
            DeviceIdentity.saveData();
            host.ratingDialog.screen.unavailableButton.setActive(false);
            host.ratingDialog.screen.statusTexts[5] = "Not available";
        }
    }
}
