// Stand-in for the Facebook SDK's AccessToken: no one can sign in here, so the stand-in never
// makes one; getUserId() is the user id it was made for.
package com.facebook;

public class AccessToken {

	private final String userId;

	/**
	 * This takes only the user id; the SDK's constructor also needs the token string and
	 * application id.
	 */
	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
