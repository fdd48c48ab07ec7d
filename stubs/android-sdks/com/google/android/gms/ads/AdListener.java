// Stand-in for Google mobile ads' AdListener: loaded, failed to load (code 0-3), closed.
package com.google.android.gms.ads;

/**
 * It has no onAdOpened or onAdLeftApplication, which the library's class offers.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
