// Stand-in for the Facebook SDK's GraphResponse: getJSONObject() is the reply's JSON object.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject json;

	GraphResponse(JSONObject json) {
		this.json = json;
	}

	public final JSONObject getJSONObject() {
		return json;
	}
}
