// Stand-in for Google mobile ads' InterstitialAd (called as com.google.android.gms.ads.g): there
// is no ad inventory here, so a load answers "no fill" (code 3) through the listener, posted to
// the main looper; nothing is ever loaded, so a() is false and b() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {

	private static final int ERROR_CODE_NO_FILL = 3;

	private a_2 listener;

	public g(Context context) {
	}

	public void a(String adUnitId) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}

	public void a(b_2 request) {
		final a_2 current = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.a(ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
