/*
 * Runs after the profile request: with player info present it logs in again and continues with
 * ProfileCallback; with none it shows error 8.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;

class PermissionCallback implements Action {

    final LoginCallback login;

    PermissionCallback(LoginCallback login) {
        this.login = login;
    }

    @Override
    public void execute() {
        if (login.screen.social.getPlayerInfo() != null) {
            login.screen.social.logIn(new ProfileCallback(this));
        } else {
            login.screen.loadState = LoadState.ERRORCODE;
            login.screen.errorCode = 8;
        }
    }

}
