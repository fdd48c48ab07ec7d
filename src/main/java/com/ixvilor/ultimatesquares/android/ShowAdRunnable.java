package com.ixvilor.ultimatesquares.android;

import com.ixvilor.ultimatesquares.AdState;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

/**
 * One run either shows the interstitial or, when interstitialAd.a() is false, requests a load; a
 * later run is needed to show what loaded.
 */
class ShowAdRunnable implements Runnable {

	final AndroidLauncher	launcher;

	ShowAdRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if (launcher.interstitialAd.a()) {
			launcher.interstitialAd.b();
			launcher.adStatus = AdState.ADS_SHOWING;
		}
		else {
			b_2 adRequest = new d_2().a();
			launcher.interstitialAd.a(adRequest);
			launcher.adStatus = AdState.LOADING;
		}
	}
}
