// Stand-in for the Facebook SDK's LoginManager: no Facebook
// account can sign in here, so a login request answers cancel to the registered callback,
// later on the main looper as the real login's activity result would.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * The activity and permissions are ignored.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> registered = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (registered != null) {
					registered.onCancel();
				}
			}
		});
	}

	/**
	 * This does nothing; the SDK's logOut clears the current access token and profile.
	 */
	public void logOut() {
	}
}
