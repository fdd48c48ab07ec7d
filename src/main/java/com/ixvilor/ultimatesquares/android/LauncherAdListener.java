/*
 * Turns interstitial ad events into launcher.adStatus, which getAdState reports to the game. A
 * finished load sets LOADING_FINISHED, a close sets ADS_CLOSED, and a failed load sets a state
 * chosen by its error code.
 */
package com.ixvilor.ultimatesquares.android;

import com.ixvilor.ultimatesquares.AdState;

class LauncherAdListener extends com.google.android.gms.ads.AdListener {

	final AndroidLauncher	launcher;

	LauncherAdListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onAdLoaded() {
		launcher.adStatus = AdState.LOADING_FINISHED;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Any error code other than 0 to 3 keeps this default.
		AdState adState = AdState.ERROR_UNKNOWN;

		// Maps the ad loading error code to an ad state
		switch (errorCode) {

		case 0:
			adState = AdState.ERROR_INTERNAL_ERROR;
			break;

		case 1:
			adState = AdState.ERROR_INVALID_REQUEST;
			break;

		case 2:
			adState = AdState.ERROR_NETWORK_ERROR;
			break;

		case 3:
			adState = AdState.ERROR_NO_FILL;
			break;
		}

		launcher.adStatus = adState;
	}

	@Override
	public void onAdClosed() {
		launcher.adStatus = AdState.ADS_CLOSED;
	}
}
