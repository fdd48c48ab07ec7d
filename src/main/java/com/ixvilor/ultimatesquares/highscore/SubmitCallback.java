/*
 * Starts score submission. If screen.adHandler reports a login, it sets the Settings connection
 * flag and requests the profile with a FetchScoreCallback. Otherwise it sets error code 7.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.Settings;

class SubmitCallback implements Action {
	final GameScreen screen;
	
	SubmitCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void execute() {
		if (screen.adHandler.isLoggedIn()) {
			// Settings are saved only when the flag first changes, not on every submit.
			if (!Settings.facebookConnected) {
				Settings.facebookConnected = true;
				Settings.saveSettings();
			}
			screen.adHandler.requestProfile(new FetchScoreCallback(this));
			screen.adHandler.requestFriends(null);
			screen.adHandler.requestLikeStatus(null);
		} else {
			screen.scoreStatus = SubmitState.ERRORCODE;
			screen.errorCode = 7;
			if (screen.controllerMenu != null) {
				screen.controllerMenu.setActive(true);
			}
		}
	}


}
