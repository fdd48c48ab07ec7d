/*
 * Stores the parsed response to requestProfile's "/me" query as launcher.userProfile, then runs
 * the Action.
 */
package com.ixvilor.ultimatesquares.android;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixvilor.ultimatesquares.Action;

class ProfileRequestCallback implements GraphRequest.Callback {
	
	final AndroidLauncher launcher;
	final Action callback;
	
	ProfileRequestCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void onCompleted(GraphResponse response) {
		// parseProfile returns null when id or name is missing or malformed, so getPlayerInfo can
		// then return null.
		launcher.userProfile = launcher.parseProfile(response.getJSONObject());
		
		if (callback != null) {
			callback.execute();
		}
	}
}
