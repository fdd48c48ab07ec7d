// Stand-in for the Facebook SDK's AppEventsLogger (called as com.facebook.a.a_2): app events
// go nowhere here; activate (a) and deactivate (b) do nothing.
package com.facebook.a;

import android.content.Context;

public final class a_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
