// Stand-in for the Facebook SDK's LoginResult. The stand-in login manager never succeeds, so it
// never makes one.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	private final AccessToken token;

	/**
	 * The SDK's constructor also takes the granted and denied permission sets.
	 */
	public LoginResult(AccessToken token) {
		this.token = token;
	}

	public AccessToken getAccessToken() {
		return token;
	}
}
