package com.ixvilor.ultimatesquares.android;

import com.facebook.login.w;
import com.facebook.o;
import com.facebook.q;
import com.ixvilor.ultimatesquares.Action;

/**
 * Each outcome sets accessToken before running the callback, so the callback can read isLoggedIn.
 */
class LoginCallback implements o<w> {
	
	final AndroidLauncher launcher;
	final Action callback;
	
	LoginCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void a() {
		// Both non-success outcomes leave the launcher logged out.
		launcher.accessToken = null;
		
		if (callback != null) {
			callback.execute();
		}
	}

	@Override
	public void a(w loginResult) {
		launcher.accessToken = loginResult.a();
		
		if (callback != null) {
			callback.execute();
		}
	}

	@Override
	public void a(q exception) {
		launcher.accessToken = null;
		
		if (callback != null) {
			callback.execute();
		}
	}
}
