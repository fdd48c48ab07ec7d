// Stand-in for the Facebook SDK's GraphRequest: the Graph API cannot be reached here and no
// valid token exists, so h() (executeAsync) answers later on the main looper, like the real
// service, with a JSON error object and no data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	private final ah callback;

	public GraphRequest(AccessToken token, String path, Bundle parameters, as method, ah callback) {
		this.callback = callback;
	}

	public void h() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = new JSONObject();
				try {
					reply.put("error", new JSONObject().put("message", "No valid access token (stand-in)").put("type", "OAuthException").put("code", 190));
				}
				catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				callback.a(new ar(reply));
			}
		});
	}
}
