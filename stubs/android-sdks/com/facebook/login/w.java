// Stand-in for the Facebook SDK's LoginResult (called as com.facebook.login.w): a() is the
// token. The stand-in login manager never succeeds, so it never makes one.
package com.facebook.login;

import com.facebook.AccessToken;

public class w {

	private final AccessToken token;

	public w(AccessToken token) {
		this.token = token;
	}

	public AccessToken a() {
		return token;
	}
}
