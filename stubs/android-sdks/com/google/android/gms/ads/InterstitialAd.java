// Stand-in for Google mobile ads' InterstitialAd: there is no ad inventory here, so a load
// answers "no fill" (code 3) through the listener, posted to the main looper; nothing is ever
// loaded, so isLoaded() is false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored; the library needs the ad unit id set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

	public void loadAd(AdRequest request) {
		final AdListener current = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
