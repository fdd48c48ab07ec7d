/*
 * Handles the Graph response to the friend-list request that requestFriends sends. Each entry of
 * the "data" array goes through parseProfile, and the non-null results replace launcher.friends
 * before the Action runs.
 */
package com.ixvilor.ultimatesquares.android;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.PlayerProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsRequestCallback implements GraphRequest.Callback {
	
	final AndroidLauncher launcher;
	final Action callback;
	
	FriendsRequestCallback(AndroidLauncher launcher, Action callback) {
		this.launcher = launcher;
		this.callback = callback;
	}
	
	@Override
	public void onCompleted(GraphResponse response) {
		try {
			JSONObject sourceObject = response.getJSONObject();
			if(sourceObject.has("data")) {
				JSONArray array = sourceObject.getJSONArray("data");
				if(array != null) {
					// A fresh list is created only when "data" is present. Otherwise
					// launcher.friends keeps its previous value, which is null after logOut.
					launcher.friends = new ArrayList<PlayerProfile>();					
					for(int index = 0; index < array.length(); index++) {
						PlayerProfile friend = launcher.parseProfile(array.getJSONObject(index));
						if(friend != null) {
							launcher.friends.add(friend);
						}						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		
		// The Action runs in every case. If a JSONException occurs partway through, the list holds
		// only the entries parsed before it.
		if (callback != null) {
			callback.execute();
		}
	}
}
