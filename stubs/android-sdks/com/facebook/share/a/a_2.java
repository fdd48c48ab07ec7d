// Stand-in for the Facebook SDK's AppInviteDialog (called as com.facebook.share.a.a_2): the
// invite dialog cannot show here, so d() (canShow) is false and a() does nothing.
package com.facebook.share.a;

import android.app.Activity;

import com.facebook.share.model.c;

public final class a_2 {

	public static boolean d() {
		return false;
	}

	public static void a(Activity activity, c content) {
	}
}
