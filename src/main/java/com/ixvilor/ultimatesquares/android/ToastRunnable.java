package com.ixvilor.ultimatesquares.android;

import android.widget.Toast;

import com.ixvilor.ultimatesquares.ToastLength;

/**
 * Shows the message as a toast; showToast posts it via runOnUiThread.
 */
class ToastRunnable implements Runnable {

	final AndroidLauncher	launcher;
	final String			message;
	final ToastLength		length;

	ToastRunnable(AndroidLauncher launcher, String message, ToastLength length) {
		this.launcher = launcher;
		this.message = message;
		this.length = length;
	}

	@Override
	public void run() {
		// Only ToastLength.Short gives a short toast; any other value, null included, gives a long
		// one.
		Toast.makeText(launcher.getApplicationContext(), message, length == ToastLength.Short ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
