// Stand-in for the Facebook SDK's GraphRequest: the Graph API cannot be reached here and no
// valid token exists, so executeAsync() answers later on the main looper, like the real
// service, with a JSON error object and no data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	private final Callback callback;

	public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
		this.callback = callback;
	}

	public void executeAsync() {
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
				// The SDK gives a null JSON object on failure and reports the error through
				// getError(); here the error sits inside the JSON object.
				callback.onCompleted(new GraphResponse(reply));
			}
		});
	}

	public interface Callback {

		void onCompleted(GraphResponse response);
	}
}
