package com.ixvilor.ultimatesquares.android;

import com.ixvilor.ultimatesquares.AdState;
import com.google.android.gms.ads.AdRequest;

/**
 * One run either shows the interstitial or, when interstitialAd.isLoaded() is false, requests a load; a
 * later run is needed to show what loaded.
 */
class ShowAdRunnable implements Runnable {

	final AndroidLauncher	launcher;

	ShowAdRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if (launcher.interstitialAd.isLoaded()) {
			launcher.interstitialAd.show();
			launcher.adStatus = AdState.ADS_SHOWING;
		}
		else {
			AdRequest adRequest = new AdRequest.Builder().build();
			launcher.interstitialAd.loadAd(adRequest);
			launcher.adStatus = AdState.LOADING;
		}
	}
}
