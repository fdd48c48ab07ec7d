package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.graphics.Pixmap;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.AdState;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.ixvilor.ultimatesquares.VideoLength;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform host (the Android activity): records the toasts it is handed and what
 * was opened, logs in at once when asked, and answers like checks with {@link #likeAnswer} when
 * {@link #answerLikeChecks()} is called (the Graph request answers later).
 */
public class StoreTestHost implements PlatformServices {
	public final List<String> toasts = new ArrayList<>();
	/** Whether the Facebook app is there (PlatformServices.isAdReady on Android). */
	public boolean facebookApp = true;
	public LikeStatus likeAnswer = LikeStatus.LIKES_US;
	public LikeStatus likeStatus = LikeStatus.UNKNOWN;
	public boolean loggedIn;
	public int pageOpened, facebookAppOffered, logins, likeChecks;
	private final List<Action> likeCallbacks = new ArrayList<>();

	@Override public void initialize2() {}
	@Override public boolean isLoggedIn() { return loggedIn; }
	@Override public void onPause2() {}
	@Override public void onResume2() {}
	@Override public PlayerProfile getPlayerInfo() { return null; }
	@Override public List getFriends() { return null; }
	@Override public LikeStatus getLikeStatus() { return likeStatus; }
	@Override public void share(Pixmap image, String title, String description, ShareTarget target) {}
	@Override public void setCloseListener(Action a) {}
	@Override public void removeListener(Action a) {}
	@Override public AdState getAdState() { return AdState.NONE; }
	@Override public boolean isAdReady() { return facebookApp; }
	@Override public void showAd(String message, VideoLength len) { toasts.add(message); }
	/** Opens the Facebook app's store page. */
	@Override public void showBanner() { facebookAppOffered++; }
	/** Opens the game's Facebook page. */
	@Override public void hideBanner() { pageOpened++; }

	/** Logs in, then calls back. */
	@Override
	public void addListener(Action a) {
		logins++;
		loggedIn = true;
		a.execute();
	}

	/** Starts a like check; its answer comes with {@link #answerLikeChecks()}. */
	@Override
	public void setFailListener(Action a) {
		likeChecks++;
		likeStatus = LikeStatus.REQUESTING_STATE;
		likeCallbacks.add(a);
	}

	public void answerLikeChecks() {
		likeStatus = likeAnswer;
		List<Action> due = new ArrayList<>(likeCallbacks);
		likeCallbacks.clear();
		for (Action a : due)
			a.execute();
	}
}
