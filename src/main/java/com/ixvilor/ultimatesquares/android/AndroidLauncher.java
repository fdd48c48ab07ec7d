package com.ixvilor.ultimatesquares.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.PixmapIO;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.HttpMethod;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.AdState;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.LikeStatus;
import com.ixvilor.ultimatesquares.PlayerProfile;
import com.ixvilor.ultimatesquares.Gender;
import com.ixvilor.ultimatesquares.ToastLength;
import com.ixvilor.ultimatesquares.ShareTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android host for MainGame. logIn starts Facebook login, requestProfile fetches the
 * profile, requestFriends fetches the friend list and requestLikeStatus fetches the page like
 * state; each of these runs its Action when the result is stored.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices {

	/**
	 * Written by LauncherAdListener and ShowAdRunnable as ad events arrive; getAdState returns it
	 * as is.
	 */
	AdState						adStatus							= AdState.NONE;
	com.google.android.gms.ads.InterstitialAd	interstitialAd;
	MainGame					game;

	// Facebook
	boolean						facebookInitialized					= false;
	/**
	 * Null means logged out. isLoggedIn tests only this field, and the Graph requests send it as
	 * their token.
	 */
	AccessToken					accessToken							= null;							// Facebook
																										// login
																										// token
	CallbackManager			callbackManager						= null;							// Facebook
																										// Callback
																										// manager
	PlayerProfile				userProfile							= null;							// Signed
																										// in
																										// player
																										// profile
																										// memory
	List<PlayerProfile>			friends								= null;
	/**
	 * Moves from UNKNOWN to REQUESTING_STATE in requestLikeStatus and then to a result in
	 * LikeCheckCallback; logOut resets it.
	 */
	LikeStatus					likeStatus							= LikeStatus.UNKNOWN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Facebook setup runs here, before initialize, and only when the Facebook app is
		// installed; otherwise callbackManager stays null and onActivityResult passes every result
		// to the superclass.
		facebookInitialized = isFacebookAvailable();

		com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
		config.useWakelock = true;
		game = new MainGame(this);

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		LauncherAdListener adListener = new LauncherAdListener(this);
		// The listener is attached before any load request is made, so every load result reaches
		// adStatus.
		interstitialAd.setAdListener(adListener);

		initialize(game, config);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume; keep the two together.
		com.facebook.appevents.AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.facebook.appevents.AppEventsLogger.activateApp(this);
	}

	@Override
	public void loadOrShowInterstitial() {
		try {
			// Ad work is posted to the UI thread; if posting throws, adStatus becomes
			// ERROR_UNKNOWN.
			runOnUiThread(new ShowAdRunnable(this));
		}
		catch (Exception e) {
			adStatus = AdState.ERROR_UNKNOWN;
		}
	}

	/**
	 * Places the application banner image above the supplied Bitmap.
	 * 
	 * @param bitmap
	 *            Image to put under the banner; it is recycled.
	 * @return The source bitmap with the banner image above it, or null if the banner could not be loaded.
	 */
	private Bitmap appendBannerImage(Bitmap bitmap) {
		Bitmap result = null;
		Bitmap banner = null;

		try {
			InputStream bannerStream = getAssets().open(GameAssets.getShareImagePath());
			banner = BitmapFactory.decodeStream(bannerStream);
			bannerStream.close();

			// Scale to fit width
			if (banner.getWidth() != bitmap.getWidth()) {
				// Banner height scales by the width ratio: a 400x100 banner over a 1080-wide
				// bitmap becomes 1080x270.
				int scaledHeight = Math.round((float)bitmap.getWidth() / banner.getWidth() * banner.getHeight());
				Bitmap resized = Bitmap.createScaledBitmap(banner, bitmap.getWidth(), scaledHeight, false);
				// The old banner is recycled once the scaled copy exists; the finally block then
				// recycles whichever banner is current.
				banner.recycle();
				banner = resized;
			}

			// Flush both bitmaps to a final image with the banner on top
			result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + banner.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			canvas.drawBitmap(banner, 0, 0, paint);
			canvas.drawBitmap(bitmap, 0, banner.getHeight(), paint);

			// The source is recycled only on success; after an IOException the caller gets null
			// and the source is left unrecycled.
			bitmap.recycle();

		}
		catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
		finally {
			// Runs on both paths; the banner has already been drawn into result, so result stays
			// usable.
			if (banner != null) {
				banner.recycle();
			}
		}

		return result;
	}

	@Override
	public void share(com.badlogic.gdx.graphics.Pixmap pixmap, String title, String message, ShareTarget destination) {

		String packageName = null;
		boolean blockIfNotInstalled = true;

		// Any sets no package and ends in the chooser; a named target opens the Play Store instead
		// of sharing when its app is missing.
		switch (destination) {
		case Any:
			blockIfNotInstalled = false;
			break;
		case Facebook:
			packageName = "com.facebook.katana";
			break;
		case Skype:
			packageName = "com.skype.raider";
			break;
		case Telegram:
			packageName = "org.telegram.messenger";
			break;
		case Twitter:
			packageName = "com.twitter.android";
			break;
		case Viber:
			packageName = "com.viber.voip";
			break;
		case WhatsApp:
			packageName = "com.whatsapp";
			break;
		default:
			showToast("Feature not available", ToastLength.Short);
			return;
		}

		if (packageName != null && !isPackageInstalled(packageName) && blockIfNotInstalled) {
			openPlayStore(packageName);
			return;
		}

		// Add application image
		Bitmap bitmap = pixmapToBitmap(pixmap);
		if (bitmap != null) {
			bitmap = appendBannerImage(bitmap);
		}
		else {
			return; // Error occurred
		}

		if (bitmap != null) {
			// Clear cache
			for (File file : getCacheDir().listFiles()) {
				if (file.getName().startsWith("cachedShareImage")) {
					file.delete();
				}
			}

			// Save image file
			File f;
			try {
				// nanoTime makes this name differ from the files deleted just above.
				f = new File(getCacheDir() + File.separator + "cachedShareImage" + System.nanoTime() + ".png");

				if (f.exists())
					f.delete();

				FileOutputStream fo = new FileOutputStream(f.getAbsolutePath(), false);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
				fo.close();
				bitmap.recycle();
				// The intent passes a file URI that another app opens, so the file is made
				// readable by all.
				f.setReadable(true, false);
				f.deleteOnExit();
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// Build share intent and show it
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_EMAIL, new String[]{ "" });
			share.putExtra(Intent.EXTRA_SUBJECT, title);
			share.putExtra(Intent.EXTRA_TEXT, message);
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

			// resolveShareActivity pins the intent to the matching activity; if none resolves, the
			// chooser is shown even for a named target.
			if (packageName != null && resolveShareActivity(packageName, share)) {
				startActivity(share);
			}
			else {
				startActivity(Intent.createChooser(share, "Share with..."));
			}
		}
	}

	private Bitmap pixmapToBitmap(com.badlogic.gdx.graphics.Pixmap pixmap) {
		// Initial capacity is getWidth() * getHeight() * 4; for 100 and 50 that is 20000 bytes, and the writer
		// below gets 7500.
		ByteArrayOutputStream stream = new ByteArrayOutputStream(pixmap.getWidth() * pixmap.getHeight() * 4);

		PixmapIO.PNG writer = new PixmapIO.PNG((int)(pixmap.getWidth() * pixmap.getHeight() * 1.5F));

		Bitmap image = null;
		try {
			writer.setFlipY(false);
			writer.write(stream, pixmap);

			ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());
			image = BitmapFactory.decodeStream(input);
			input.close();
			stream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Runs whether or not encoding failed; pixmap.dispose() below also runs on every path,
			// including when null is returned.
			writer.dispose();
		}

		pixmap.dispose();
		return image;
	}

	@Override
	public void logIn(final Action action) {
		// The callback is registered before login starts, so the result routed through
		// onActivityResult reaches LoginCallback.
		com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this, action));
		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "user_likes"));
	}

	@Override
	public void showToast(final String message, final ToastLength length) {
		runOnUiThread(new ToastRunnable(this, message, length));
	}

	@Override
	public AdState getAdState() {
		return adStatus;
	}

	@Override
	public void requestProfile(final Action action) {
		new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new ProfileRequestCallback(this, action)).executeAsync();
	}

	@Override
	public void requestFriends(final Action action) {
		// The path is built from accessToken.getUserId(), so this needs a non-null token.
		new GraphRequest(accessToken, "/" + accessToken.getUserId() + "/friends", null, HttpMethod.GET, new FriendsRequestCallback(this, action)).executeAsync();
	}

	@Override
	public boolean isFacebookAvailable() {
		// Once true it stays true and the same callbackManager is kept.
		if (facebookInitialized) {
			return true;
		}
		else {
			if (isPackageInstalled("com.facebook.katana")) {
				FacebookSdk.sdkInitialize(getApplicationContext());
				callbackManager = CallbackManager.Factory.create();
				facebookInitialized = true;
			}
			else {
				return false;
			}
		}

		return true;
	}

	@Override
	public void openFacebookInStore() {
		openPlayStore("com.facebook.katana");
	}

	/**
	 * Opens an store page for the specified platform. First tries to open the appropriate platform store application. If not available, tries to open it in the default browser using
	 * GooglePlay website.
	 * 
	 * @param packageName
	 *            The appropriate package name.
	 */
	private void openPlayStore(String packageName) {
		// Load via store app
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		// Load via browser
		catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	private boolean resolveShareActivity(String packageName, Intent intent) {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resInfo : resInfoList) {
			// Matches by prefix; the first match in the resolve order wins.
			if (resInfo.activityInfo.packageName.startsWith(packageName)) {
				intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the application is installed on the device.
	 * 
	 * @param packageName
	 *            Package name of the application to check for.
	 * @return True if the application is installed on the device.
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager packageManager = getPackageManager();
		try {
			// Only whether the package exists matters; the returned info is ignored.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public void requestLikeStatus(final Action action) {
		likeStatus = LikeStatus.REQUESTING_STATE;
		new GraphRequest(accessToken, "/me/likes/YOUR_FACEBOOK_PAGE_ID", null, HttpMethod.GET, new LikeCheckCallback(this, action)).executeAsync();
	}

	@Override
	public PlayerProfile getPlayerInfo() {
		return userProfile;
	}

	@Override
	public List<PlayerProfile> getFriends() {
		return friends;
	}

	@Override
	public void openFacebookPage() {
		if (isPackageInstalled("com.facebook.katana"))
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID")));
		else
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/YOUR_FACEBOOK_PAGE_ID")));
	}

	@Override
	public LikeStatus getLikeStatus() {
		return likeStatus;
	}

	@Override
	public void inviteFriends() {
		if (com.facebook.share.widget.AppInviteDialog.canShow()) {
			com.facebook.share.widget.AppInviteDialog.show(this, new com.facebook.share.model.AppInviteContent.Builder().setApplinkUrl("http://www.developer.example/applinks/UltimateSquares.htm")
				.setPreviewImageUrl("http://www.developer.example/applinks/UltimateSquares.jpg")
				.build());
		}
	}

	@Override
	public void logOut() {
		// Logs out and clears every cached Facebook result, so isLoggedIn and the getters report
		// nothing.
		com.facebook.login.LoginManager.getInstance().logOut();
		accessToken = null;
		userProfile = null;
		friends = null;
		likeStatus = LikeStatus.UNKNOWN;
	}

	@Override
	public boolean isLoggedIn() {
		return (accessToken != null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the Facebook callback manager does not consume, or that arrive before it exists,
		// go to the superclass.
		if (callbackManager == null || !callbackManager.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("onActivityResult", "onActivityResult handled by Facebook CallbackManager.");
		}
	}

	/**
	 * Parses the specified JSONObject containing user profile information.
	 * 
	 * @param sourceObject
	 *            The JSON user profile to parse.
	 * @return The parsed user profile.
	 */
	PlayerProfile parseProfile(JSONObject sourceObject) {
		PlayerProfile profile = new PlayerProfile();

		try {
			// id and name are required: if either is missing the whole profile is null. Other
			// fields are optional.
			profile.id = sourceObject.getLong("id");
			profile.nickname = sourceObject.getString("name");
			if (sourceObject.has("first_name"))
				profile.firstName = sourceObject.getString("first_name");
			if (sourceObject.has("middle_name"))
				profile.middleName = sourceObject.getString("middle_name");
			if (sourceObject.has("last_name"))
				profile.lastName = sourceObject.getString("last_name");
			if (sourceObject.has("gender"))
				profile.gender = sourceObject.getString("gender").equals(Gender.male.getLabel()) ? Gender.male : Gender.female;
			if (sourceObject.has("locale"))
				profile.locale = sourceObject.getString("locale");
			if (sourceObject.has("timezone"))
				profile.timezone = (float)sourceObject.getDouble("timezone");
			if (sourceObject.has("verified"))
				profile.verified = sourceObject.getBoolean("verified");
		}
		catch (JSONException e) {
			e.printStackTrace();
			profile = null;
		}

		return profile;
	}

}
