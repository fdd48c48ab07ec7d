/*
 * Runs when the login started by OptionsScreen.connect finishes; on success it requests profile,
 * friends and like status and marks the account connected.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.Settings;

class ConnectCallback implements Action {
	final OptionsScreen screen;
	
	ConnectCallback(OptionsScreen options) {
		this.screen = options;
	}

	@Override
	public void execute() {
		if (screen.network.isLoggedIn()) {
			screen.network.requestProfile(null);
			screen.network.requestFriends(null);
			screen.network.requestLikeStatus(null);
			Settings.facebookConnected = true;
			screen.connectButton.setText("Connected");
		}
		// Cleared whether or not login succeeded, so goBack and further connect attempts are no
		// longer blocked.
		screen.connecting = false;
	}
}
