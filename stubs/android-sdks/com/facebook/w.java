// Stand-in for the Facebook SDK's FacebookSdk (called as com.facebook.w): no Facebook SDK can be
// had here; AndroidLauncher only calls its initialisation, which does nothing here.
package com.facebook;

import android.content.Context;

public final class w {

	public static void a(Context context) {
	}
}
