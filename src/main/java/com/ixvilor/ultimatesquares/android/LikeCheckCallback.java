/*
 * Reads the Graph response to the page-likes query from requestLikeStatus and stores the verdict
 * in launcher.likeStatus before running the Action.
 */
package com.ixvilor.ultimatesquares.android;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.LikeStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settles the REQUESTING_STATE that requestLikeStatus sets, then runs the callback exactly once.
 */
class LikeCheckCallback implements GraphRequest.Callback {

	final AndroidLauncher launcher;
	final Action callback;

	LikeCheckCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}

	@Override
	public void onCompleted(GraphResponse response) {

		try {
			JSONObject sourceObject = response.getJSONObject();
			if (sourceObject.has("data")) {
				JSONArray array = sourceObject.getJSONArray("data");
				// A like counts only when the data array has exactly one entry and that entry's id
				// matches the page id. An empty array, several entries or a different id all fall
				// through to DOESNT_LIKE_US.
				if (array != null && array.length() == 1) {
					JSONObject singleResult = array.getJSONObject(0);
					if (singleResult.has("id") && singleResult.getString("id").equals("YOUR_FACEBOOK_PAGE_ID")) {
						launcher.likeStatus = LikeStatus.LIKES_US;

						if (callback != null) {
							callback.execute();
						}

						// Returning here skips the Action call at the end, so the Action has
						// already run once on this path.
						return;
					}
				}
			}

			launcher.likeStatus = LikeStatus.DOESNT_LIKE_US;
		}
		catch (JSONException e) {
			// Malformed JSON resets the state to UNKNOWN instead of leaving it at
			// REQUESTING_STATE.
			launcher.likeStatus = LikeStatus.UNKNOWN;
			e.printStackTrace();
		}

		if (callback != null) {
			callback.execute();
		}
	}
}
