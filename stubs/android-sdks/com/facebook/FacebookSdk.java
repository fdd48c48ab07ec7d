// Stand-in for the Facebook SDK's FacebookSdk: no Facebook SDK can be had here; AndroidLauncher
// only calls its initialisation, which does nothing here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
