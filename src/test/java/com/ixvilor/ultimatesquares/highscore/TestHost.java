/*
 * Acts as the PlatformServices host in tests: each call appends its method name to calls, and
 * answers come from public fields that the test sets beforehand. Login attempts follow login:
 * SUCCEEDS sets loggedIn and runs the callback at once, FAILS runs it at once without logging in,
 * and WAITS only keeps it. A like check takes two steps: requestLikeStatus marks the status
 * REQUESTING_STATE and queues the callback, and answerLikeChecks later installs likeAnswer and
 * runs what was queued.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.graphics.Pixmap;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.AdState;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.ixvilor.ultimatesquares.ToastLength;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform host (the Android activity), set up by its public fields: records
 * every call by name, the messages (toasts) and shares it is handed and what was opened; logs in
 * as {@link #login} says; answers like checks with {@link #likeAnswer} when
 * {@link #answerLikeChecks()} is called (the Graph request answers later).
 */
public class TestHost implements PlatformServices {
	/** What a login attempt (logIn) does. */
	public enum Login {
		/** Logs in, then calls back. */
		SUCCEEDS,
		/** Calls back at once without a login. */
		FAILS,
		/** Keeps the callback in {@link TestHost#waitingLogins}; the test runs it. */
		WAITS
	}

	/** A screenshot handed to share; reads "target|has image|title|description". */
	public static final class Share {
		public final Pixmap image;
		public final String title, description;
		public final ShareTarget target;

		Share(Pixmap image, String title, String description, ShareTarget target) {
			this.image = image;
			this.title = title;
			this.description = description;
			this.target = target;
		}

		@Override
		public String toString() {
			// A null image shows as false, so tests can compare plain text without the Pixmap.
			return target + "|" + (image != null) + "|" + title + "|" + description;
		}
	}

	/** Every PlatformServices method called, by name, in order. */
	public final List<String> calls = new ArrayList<>();
	/** The messages shown (showToast on Android shows a toast). */
	public final List<String> messages = new ArrayList<>();
	public final List<Share> shares = new ArrayList<>();
	/** Whether the Facebook app is there (PlatformServices.isFacebookAvailable on Android). */
	public boolean facebookApp = true;
	public Login login = Login.SUCCEEDS;
	/**
	 * Callbacks kept under Login.WAITS; nothing here runs or removes them.
	 */
	public final List<Action> waitingLogins = new ArrayList<>();
	/**
	 * Set true only by a SUCCEEDS login or by the test; logOut leaves it as it is.
	 */
	public boolean loggedIn;
	/** The logged-in player and friends; null while Facebook has none. */
	public PlayerProfile me;
	public List<PlayerProfile> friends;
	public LikeStatus likeAnswer = LikeStatus.LIKES_US;
	public LikeStatus likeStatus = LikeStatus.UNKNOWN;
	public AdState adState = AdState.ADS_CLOSED;
	/**
	 * Counts of openFacebookPage, openFacebookInStore, logIn, requestLikeStatus and
	 * loadOrShowInterstitial calls.
	 */
	public int pageOpened, facebookAppOffered, logins, likeChecks, adRequests;
	private final List<Action> likeCallbacks = new ArrayList<>();

	/** Asks for the next ad. */
	@Override
	public void loadOrShowInterstitial() {
		calls.add("loadOrShowInterstitial");
		adRequests++;
	}

	@Override
	public boolean isLoggedIn() {
		calls.add("isLoggedIn");
		return loggedIn;
	}

	@Override
	public void inviteFriends() {
		calls.add("inviteFriends");
	}

	@Override
	public void logOut() {
		calls.add("logOut");
	}

	@Override
	public PlayerProfile getPlayerInfo() {
		calls.add("getPlayerInfo");
		return me;
	}

	@Override
	public List getFriends() {
		calls.add("getFriends");
		return friends;
	}

	@Override
	public LikeStatus getLikeStatus() {
		calls.add("getLikeStatus");
		return likeStatus;
	}

	@Override
	public void share(Pixmap image, String title, String description, ShareTarget target) {
		calls.add("share");
		shares.add(new Share(image, title, description, target));
	}

	@Override
	public void requestFriends(Action a) {
		// The callback is dropped and never run, so a caller waiting on it gets no answer.
		calls.add("requestFriends");
	}

	@Override
	public void requestProfile(Action a) {
		calls.add("requestProfile");
	}

	@Override
	public AdState getAdState() {
		calls.add("getAdState");
		return adState;
	}

	@Override
	public boolean isFacebookAvailable() {
		calls.add("isFacebookAvailable");
		return facebookApp;
	}

	@Override
	public void showToast(String message, ToastLength length) {
		// The length is ignored; only the text is kept.
		calls.add("showToast");
		messages.add(message);
	}

	/** Opens the Facebook app's store page. */
	@Override
	public void openFacebookInStore() {
		calls.add("openFacebookInStore");
		facebookAppOffered++;
	}

	/** Opens the game's Facebook page. */
	@Override
	public void openFacebookPage() {
		calls.add("openFacebookPage");
		pageOpened++;
	}

	/** A login attempt: see {@link #login}. */
	@Override
	public void logIn(Action a) {
		calls.add("logIn");
		logins++;
		if (login == Login.WAITS) {
			waitingLogins.add(a);
			return;
		}
		// FAILS leaves loggedIn as it was, so a test that set it true stays logged in, and the
		// callback still runs.
		if (login == Login.SUCCEEDS)
			loggedIn = true;
		a.execute();
	}

	/** Starts a like check; its answer comes with {@link #answerLikeChecks()}. */
	@Override
	public void requestLikeStatus(Action a) {
		calls.add("requestLikeStatus");
		likeChecks++;
		// This overwrites the earlier status. Several checks made before one answer all receive
		// that same answer.
		likeStatus = LikeStatus.REQUESTING_STATE;
		likeCallbacks.add(a);
	}

	public void answerLikeChecks() {
		likeStatus = likeAnswer;
		// The callbacks are copied and the list is cleared before they run. A callback that starts
		// a new check then queues it for the next answer instead of changing the list being looped
		// over.
		List<Action> due = new ArrayList<>(likeCallbacks);
		likeCallbacks.clear();
		for (Action a : due)
			a.execute();
	}
}
