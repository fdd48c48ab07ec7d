// Stand-in for the Facebook SDK's LoginManager (called as com.facebook.login.r): no Facebook
// account can sign in here, so a login request answers cancel to the registered callback,
// later on the main looper as the real login's activity result would.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.k;
import com.facebook.o;

import java.util.Collection;

public class r {

	private static final r instance = new r();

	private o<w> callback;

	public static r a() {
		return instance;
	}

	public void a(k callbackManager, o<w> callback) {
		this.callback = callback;
	}

	public void a(Activity activity, Collection<String> permissions) {
		final o<w> registered = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (registered != null) {
					registered.a();
				}
			}
		});
	}

	public void b() {
	}
}
