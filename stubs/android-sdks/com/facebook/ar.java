// Stand-in for the Facebook SDK's GraphResponse (called as com.facebook.ar): b() is the reply's
// JSON object.
package com.facebook;

import org.json.JSONObject;

public class ar {

	private final JSONObject json;

	ar(JSONObject json) {
		this.json = json;
	}

	public JSONObject b() {
		return json;
	}
}
