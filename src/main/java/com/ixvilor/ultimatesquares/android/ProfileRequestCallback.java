package com.ixvilor.ultimatesquares.android;

import com.facebook.ah;
import com.facebook.ar;
import com.ixvilor.ultimatesquares.Action;

class ProfileRequestCallback implements ah {
	
	final AndroidLauncher launcher;
	final Action callback;
	
	ProfileRequestCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void a(ar response) {
		// userProfile becomes null when the response lacks id or name; the callback runs either
		// way.
		launcher.userProfile = launcher.parseProfile(response.b());
		
		if (callback != null) {
			callback.execute();
		}
	}
}
