// Stand-in for the Facebook SDK's CallbackManager.Factory (called as com.facebook.l): creates the
// stand-in callback manager.
package com.facebook;

public final class l {

	public static k a() {
		return new k();
	}
}
