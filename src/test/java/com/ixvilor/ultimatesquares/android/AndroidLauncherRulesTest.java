/*
 * Feeds JSON replies straight into the profile, friends and like-check callbacks and inspects what
 * each one stores on the launcher. It then drives share and the store link against packages
 * installed through LauncherHost. Each callback gets a counter as its action, so every test also
 * checks that the action ran once per reply, whatever the reply held. A named share target goes to
 * its installed app when that app takes a shared image, to the chooser when installed without one,
 * and to its store page when missing; some targets show only a toast.
 */
package com.ixvilor.ultimatesquares.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.graphics.Pixmap;
import com.ixvilor.ultimatesquares.Gender;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.ShareTarget;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the Android jobs: how Graph replies are read and where a share goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AndroidLauncherRulesTest {

	@Test
	public void aProfileNeedsIdAndNameAndTakesTheOptionalFields() throws Exception {
		AndroidLauncher launcher = LauncherHost.start();
		// A one-element array so the lambda can count; locals captured by a lambda must be
		// effectively final.
		int[] runs = new int[1];
		ProfileRequestCallback callback = new ProfileRequestCallback(launcher, () -> runs[0]++);

		// A reply with every field: the string id is read as a long, and names, gender, locale,
		// the float timezone and the verified flag are copied.
		callback.onCompleted(LauncherHost.reply("{\"id\":\"1234\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\",\"middle_name\":\"M\","
				+ "\"last_name\":\"Lee\",\"gender\":\"male\",\"locale\":\"en_GB\",\"timezone\":1.5,\"verified\":true}"));
		PlayerProfile profile = launcher.getPlayerInfo();
		assertEquals(1234L, profile.id);
		assertEquals("Ann Lee", profile.nickname);
		assertEquals("Ann M Lee", profile.firstName + " " + profile.middleName + " " + profile.lastName);
		assertEquals(Gender.male, profile.gender);
		assertEquals("en_GB", profile.locale);
		assertEquals(1.5f, profile.timezone, 0f);
		assertTrue(profile.verified);

		// This reply has no first_name and firstName comes back null, so nothing is kept from the
		// previous reply.
		callback.onCompleted(LauncherHost.reply("{\"id\":\"5\",\"name\":\"Bo\",\"gender\":\"female\"}"));
		assertEquals(Gender.female, launcher.getPlayerInfo().gender);
		assertNull(launcher.getPlayerInfo().firstName);

		// Without an id the stored profile becomes null rather than half filled.
		callback.onCompleted(LauncherHost.reply("{\"name\":\"No Id\"}"));
		assertNull(launcher.getPlayerInfo());
		// A profile is set first, to show that a reply without a name clears an existing one too.
		launcher.userProfile = new PlayerProfile();
		callback.onCompleted(LauncherHost.reply("{\"id\":\"6\"}"));
		assertNull(launcher.getPlayerInfo());
		// Four replies give four runs: the action also runs on rejected replies.
		assertEquals(4, runs[0]);
	}

	@Test
	public void aFriendsReplySkipsBadEntriesAndOneWithoutDataKeepsTheList() throws Exception {
		AndroidLauncher launcher = LauncherHost.start();
		int[] runs = new int[1];
		FriendsRequestCallback callback = new FriendsRequestCallback(launcher, () -> runs[0]++);

		// The entry without an id is skipped and the others keep their order, so the second good
		// entry lands at index 1.
		callback.onCompleted(LauncherHost.reply("{\"data\":[{\"id\":\"1\",\"name\":\"Ann\"},{\"name\":\"No Id\"},{\"id\":\"2\",\"name\":\"Bo\"}]}"));
		List<PlayerProfile> friends = launcher.getFriends();
		assertEquals(2, friends.size());
		assertEquals("Bo", friends.get(1).nickname);

		// An error reply has no data array: the stored list stays the same instance, and the
		// action still runs.
		callback.onCompleted(LauncherHost.reply("{\"error\":{\"code\":190}}"));
		assertSame(friends, launcher.getFriends());
		assertEquals(2, runs[0]);
	}

	@Test
	public void onlyExactlyThePageIdLikesUs() throws Exception {
		AndroidLauncher launcher = LauncherHost.start();
		int[] runs = new int[1];
		LikeCheckCallback callback = new LikeCheckCallback(launcher, () -> runs[0]++);

		// A single entry whose id equals the page id means LIKES_US.
		callback.onCompleted(LauncherHost.reply("{\"data\":[{\"id\":\"YOUR_FACEBOOK_PAGE_ID\",\"name\":\"Squares\"}]}"));
		assertEquals(LikeStatus.LIKES_US, launcher.getLikeStatus());
		assertEquals("the action runs once", 1, runs[0]);

		// The page id next to another entry already gives DOESNT_LIKE_US, so only a list holding
		// that one page counts as a like.
		callback.onCompleted(LauncherHost.reply("{\"data\":[{\"id\":\"YOUR_FACEBOOK_PAGE_ID\"},{\"id\":\"99\"}]}"));
		assertEquals(LikeStatus.DOESNT_LIKE_US, launcher.getLikeStatus());
		// The status is set back first, so the next check shows the reply itself sets
		// DOESNT_LIKE_US instead of leaving the old value.
		launcher.likeStatus = LikeStatus.REQUESTING_STATE;
		callback.onCompleted(LauncherHost.reply("{\"data\":[{\"id\":\"99\"}]}"));
		assertEquals(LikeStatus.DOESNT_LIKE_US, launcher.getLikeStatus());

		// A data field that is not an array gives UNKNOWN, not DOESNT_LIKE_US.
		callback.onCompleted(LauncherHost.reply("{\"data\":\"not a list\"}"));
		assertEquals(LikeStatus.UNKNOWN, launcher.getLikeStatus());
		assertEquals(4, runs[0]);
	}

	@Test
	public void aNamedTargetGoesToItsAppOrToItsStorePage() throws Exception {
		// installSharer registers an app that accepts a shared image; install only registers the
		// package.
		LauncherHost.installSharer("com.whatsapp");
		LauncherHost.install("com.skype.raider");
		AndroidLauncher launcher = LauncherHost.start();

		launcher.share(new Pixmap(64, 32, Pixmap.Format.RGBA8888), "T", "M", ShareTarget.WhatsApp);
		// nextStarted returns the intent of the next started activity, or null when none was
		// started.
		Intent pinned = LauncherHost.nextStarted(launcher);
		assertEquals(Intent.ACTION_SEND, pinned.getAction());
		// The send intent names the app's package, so the share goes there without a chooser.
		assertEquals("com.whatsapp", pinned.getComponent().getPackageName());

		// Installed, but nothing there takes a shared image: the chooser.
		launcher.share(new Pixmap(64, 32, Pixmap.Format.RGBA8888), "T", "M", ShareTarget.Skype);
		assertEquals(Intent.ACTION_CHOOSER, LauncherHost.nextStarted(launcher).getAction());

		// The target is not installed, so the started intent opens the market page of the target's
		// package.
		launcher.share(new Pixmap(64, 32, Pixmap.Format.RGBA8888), "T", "M", ShareTarget.Telegram);
		assertEquals(Uri.parse("market://details?id=org.telegram.messenger"), LauncherHost.nextStarted(launcher).getData());
		// Three shares leave a single png in the cache directory, not one per share.
		assertEquals("one shared image is kept in the cache", 1, launcher.getCacheDir().list((dir, name) -> name.endsWith(".png")).length);
	}

	@Test
	public void targetsAndroidDoesNotServeSayFeatureNotAvailable() {
		AndroidLauncher launcher = LauncherHost.start();

		for (ShareTarget target : new ShareTarget[] {ShareTarget.Email, ShareTarget.Instagram, ShareTarget.Photos}) {
			// The toast record is reset for each target, so the text checked is that target's own
			// toast.
			ShadowToast.reset();
			launcher.share(new Pixmap(8, 8, Pixmap.Format.RGBA8888), "T", "M", target);
			assertEquals(target.name(), "Feature not available", ShadowToast.getTextOfLatestToast());
			// No activity is started: the toast is the only result.
			assertNull(LauncherHost.nextStarted(launcher));
		}
	}

	@Test
	public void theStorePageOpensOnTheWebWhenNoStoreAppAnswers() {
		// Only the https address has an answering activity, so the market link cannot be opened
		// and the launcher falls back to the web page.
		LauncherHost.onlyTheWebAnswers("https://play.google.com/store/apps/details?id=com.facebook.katana");
		AndroidLauncher launcher = LauncherHost.start();

		launcher.openFacebookInStore();

		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"), LauncherHost.nextStarted(launcher).getData());
	}
}
