// Stand-in for the Facebook SDK's CallbackManager (called as com.facebook.k): no Facebook
// activity ever returns a result here, so it consumes none.
package com.facebook;

import android.content.Intent;

public class k {

	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
