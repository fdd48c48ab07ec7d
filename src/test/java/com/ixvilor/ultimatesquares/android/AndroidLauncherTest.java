/*
 * Starts AndroidLauncher under Robolectric through LauncherHost and checks each job it does for
 * the game. These are the libGDX Android backend with the launcher as the game's platform, toasts,
 * image shares through the cache directory, Facebook login, logout and Graph requests,
 * interstitial loading, and where settings and data.dat are stored. Ad loads, login and Graph
 * replies finish only after LauncherHost.idle, so tests read state before and after that call.
 * Under this host an ad load ends in no fill, and Graph requests get an error reply without data;
 * the expected values follow from that.
 */
package com.ixvilor.ultimatesquares.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.graphics.Pixmap;
import com.ixvilor.ultimatesquares.AdState;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.Settings;
import com.ixvilor.ultimatesquares.ShareTarget;
import com.ixvilor.ultimatesquares.ToastLength;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android start's jobs, each from the activity that Robolectric builds from the manifest.
 * Legacy graphics: Robolectric's native graphics have no Linux Arm build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AndroidLauncherTest {

	@Test
	public void startMakesTheGameWithTheLauncherAndTheAndroidBackend() {
		AndroidLauncher launcher = LauncherHost.start();

		// The launcher is both the game's platform and libGDX's application, so both references
		// are the same object.
		assertSame(launcher, launcher.game.getPlatform());
		assertSame(launcher, Gdx.app);
		assertTrue(Gdx.files instanceof AndroidFiles);
		assertTrue(Gdx.net instanceof AndroidNet);
		assertTrue(Gdx.audio instanceof AndroidAudio);
		assertTrue("the game's assets are the Android assets", Gdx.files.internal("font/Arial30.fnt").exists());
		// The ad listener is attached: the ad service's answer to a load reaches adStatus.
		launcher.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		// idle lets the queued ad callback run; only then does the no-fill answer reach the ad
		// state.
		LauncherHost.idle();
		assertEquals(AdState.ERROR_NO_FILL, launcher.getAdState());
	}

	@Test
	public void showToastShowsTheMessageAsAShortOrLongToast() {
		AndroidLauncher launcher = LauncherHost.start();

		launcher.showToast("Short one", ToastLength.Short);
		assertEquals("Short one", ShadowToast.getTextOfLatestToast());
		// Short maps to LENGTH_SHORT and Long to LENGTH_LONG.
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		launcher.showToast("Long one", ToastLength.Long);
		assertEquals("Long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void shareSendsAPngWithTheBannerAboveThePicture() {
		AndroidLauncher launcher = LauncherHost.start();
		Pixmap pixmap = new Pixmap(100, 50, Pixmap.Format.RGBA8888);
		// As the phone's start of the app does: from target 24 on, a file:// share ends the app.
		StrictMode.initVmDefaults(launcher.getApplicationInfo());

		try {
			launcher.share(pixmap, "My score", "I scored 42", ShareTarget.Any);
		} finally {
			// Set back to a permissive policy in finally, so the strict policy cannot affect later
			// tests in the same process, even when share throws.
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}

		Intent chooser = LauncherHost.nextStarted(launcher);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I scored 42", share.getStringExtra(Intent.EXTRA_TEXT));
		// The stream's path is a file in the cache directory, so the shared png can be decoded
		// straight from disk.
		File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(launcher.getCacheDir(), png.getParentFile());
		assertTrue(png.getName().endsWith(".png"));
		android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeFile(png.getPath());
		assertEquals(100, sent.getWidth());
		// The width stays 100 while the height grows past the picture's 50 rows, so rows were
		// added and nothing was scaled.
		assertTrue("banner above the 50 rows of the picture", sent.getHeight() > 50);
	}

	@Test
	public void facebookWithoutTheAppOpensItsStorePage() {
		AndroidLauncher launcher = LauncherHost.start();

		// Without the Facebook package both links go to the web: the market page for the app and
		// the http address for the page.
		assertFalse(launcher.isFacebookAvailable());
		launcher.openFacebookInStore();
		assertEquals(Uri.parse("market://details?id=com.facebook.katana"), LauncherHost.nextStarted(launcher).getData());
		launcher.openFacebookPage();
		assertEquals(Uri.parse("http://www.facebook.com/YOUR_FACEBOOK_PAGE_ID"), LauncherHost.nextStarted(launcher).getData());
	}

	@Test
	public void facebookWithTheAppAsksLoginAndCancelLeavesLoggedOut() {
		// With the package installed, the launcher sets up a callback manager and opens the page
		// through the app's own scheme.
		LauncherHost.install("com.facebook.katana");
		AndroidLauncher launcher = LauncherHost.start();
		assertTrue(launcher.isFacebookAvailable());
		assertNotNull(launcher.callbackManager);
		int[] runs = new int[1];

		// Under this host the login ends cancelled; idle delivers that, the action runs once, and
		// the launcher stays logged out.
		launcher.logIn(() -> runs[0]++);
		LauncherHost.idle();

		assertEquals(1, runs[0]);
		assertFalse(launcher.isLoggedIn());
		launcher.openFacebookPage();
		assertEquals(Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"), LauncherHost.nextStarted(launcher).getData());
		// The invite dialog cannot show here, so nothing is offered.
		launcher.inviteFriends();
		assertNull(LauncherHost.nextStarted(launcher));
	}

	@Test
	public void logOutClearsTheFacebookState() {
		AndroidLauncher launcher = LauncherHost.start();
		// Each piece of state is set by hand so that logOut has something to clear.
		launcher.accessToken = new com.facebook.AccessToken("4");
		launcher.userProfile = new PlayerProfile();
		launcher.friends = new ArrayList<>();
		launcher.likeStatus = LikeStatus.LIKES_US;

		launcher.logOut();

		assertFalse(launcher.isLoggedIn());
		assertNull(launcher.getPlayerInfo());
		assertNull(launcher.getFriends());
		assertEquals(LikeStatus.UNKNOWN, launcher.getLikeStatus());
	}

	@Test
	public void graphRequestsAnswerLaterAndTheRepliesAreStored() {
		AndroidLauncher launcher = LauncherHost.start();
		launcher.accessToken = new com.facebook.AccessToken("4");
		launcher.userProfile = new PlayerProfile();
		int[] runs = new int[1];

		launcher.requestProfile(() -> runs[0]++);
		launcher.requestFriends(() -> runs[0]++);
		launcher.requestLikeStatus(() -> runs[0]++);
		// The three requests are only queued here; the like status alone changes at once, to
		// REQUESTING_STATE.
		assertEquals(LikeStatus.REQUESTING_STATE, launcher.getLikeStatus());
		LauncherHost.idle();

		// The stand-in's reply is an error without data.
		assertEquals(3, runs[0]);
		assertNull(launcher.getPlayerInfo());
		assertNull(launcher.getFriends());
		// An error reply without data counts as not liking, unlike a data field that is not an
		// array, which gave UNKNOWN.
		assertEquals(LikeStatus.DOESNT_LIKE_US, launcher.getLikeStatus());
	}

	@Test
	public void loadOrShowInterstitialPostsALoadAndTheListenerStoresTheAnswer() {
		AndroidLauncher launcher = LauncherHost.start();

		launcher.loadOrShowInterstitial();
		// The call marks LOADING at once; the ad service's answer arrives only after idle.
		assertEquals(AdState.LOADING, launcher.getAdState());
		LauncherHost.idle();

		assertEquals(AdState.ERROR_NO_FILL, launcher.getAdState());
	}

	@Test
	public void settingsAndDataGoToTheAndroidLocalStorage() {
		AndroidLauncher launcher = LauncherHost.start();
		File settings = new File(launcher.getFilesDir(), "settings.txt");
		File data = new File(launcher.getFilesDir(), "data.dat");
		// Both files are deleted first, so the checks below see only what this test wrote.
		settings.delete();
		data.delete();
		Settings.nickname = "Droid";
		Settings.cursor = 3;

		assertTrue(Settings.saveSettings());
		// With no data.dat, loading makes a new identity and writes it at once, as it does on the
		// desktop host.
		assertTrue(DeviceIdentity.loadData());
		UUID uuid = DeviceIdentity.getUuid();
		// The values in memory are changed so that the next load can only get them back from the
		// file.
		Settings.nickname = "";
		Settings.cursor = 1;

		assertTrue(settings.isFile());
		// The data file has the same 1024-byte size as on the desktop host.
		assertEquals(1024, data.length());
		assertTrue(Settings.loadSettings());
		assertEquals("Droid", Settings.nickname);
		assertEquals(3, Settings.cursor);
		assertTrue(DeviceIdentity.loadData());
		// The same UUID after reloading shows data.dat was written to and read from the app's
		// files directory.
		assertEquals(uuid, DeviceIdentity.getUuid());
	}
}
