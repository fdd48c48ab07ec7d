package com.ixvilor.ultimatesquares.android;

import android.widget.Toast;

import com.ixvilor.ultimatesquares.VideoLength;

/**
 * Shows the message as a toast; showAd posts it via runOnUiThread.
 */
class ToastRunnable implements Runnable {

	final AndroidLauncher	launcher;
	final String			message;
	final VideoLength		length;

	ToastRunnable(AndroidLauncher launcher, String message, VideoLength length) {
		this.launcher = launcher;
		this.message = message;
		this.length = length;
	}

	@Override
	public void run() {
		// Only VideoLength.Short gives a short toast; any other value, null included, gives a long
		// one.
		Toast.makeText(launcher.getApplicationContext(), message, length == VideoLength.Short ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
