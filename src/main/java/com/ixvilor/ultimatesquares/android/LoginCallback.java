/*
 * Receives the outcome of the Facebook login that logIn starts and records it in
 * launcher.accessToken, which isLoggedIn and the Graph requests read. Success stores the token,
 * while cancel and error clear it, and the Action runs after every outcome.
 */
package com.ixvilor.ultimatesquares.android;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.ixvilor.ultimatesquares.Action;

class LoginCallback implements FacebookCallback<LoginResult> {
	
	final AndroidLauncher launcher;
	final Action callback;
	
	LoginCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void onCancel() {
		launcher.accessToken = null;
		
		if (callback != null) {
			callback.execute();
		}
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		launcher.accessToken = loginResult.getAccessToken();
		
		if (callback != null) {
			callback.execute();
		}
	}

	@Override
	public void onError(FacebookException exception) {
		launcher.accessToken = null;
		
		if (callback != null) {
			callback.execute();
		}
	}
}
