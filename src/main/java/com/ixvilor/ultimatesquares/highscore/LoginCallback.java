/*
 * First step of the friends login chain: when logged in it sets Settings.facebookConnected, saving
 * only when it changes, and requests the profile with PermissionCallback next, plus a like-status
 * request with no callback; otherwise it shows error 7.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.Settings;

class LoginCallback implements Action {

    final HighscoreScreen screen;

    LoginCallback(HighscoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void execute() {
        if (screen.social.isLoggedIn()) {
            if (!Settings.facebookConnected) {
                Settings.facebookConnected = true;
                Settings.saveSettings();
            }

            screen.social.requestProfile(new PermissionCallback(this));
            screen.social.requestLikeStatus(null);
        } else {
            screen.loadState = LoadState.ERRORCODE;
            screen.errorCode = 7;
        }
    }

}
