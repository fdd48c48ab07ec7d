/*
 * Helpers the Robolectric Android tests share: they build the launcher activity from the manifest,
 * drain the main looper, read the next intent the launcher started, forge Facebook Graph replies
 * and shape what the package manager reports. All device setup goes through Robolectric shadows of
 * the application's package manager, so a test registers apps or resolvers before it acts and then
 * reads the outcome through nextStarted. installSharer calls install first, so a sharer is both
 * reported as installed and able to receive an image send.
 */
package com.ixvilor.ultimatesquares.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the Android tests share. Kept out of the test classes: surefire loads and verifies those
 * outside Robolectric's sandbox, where Android classes do not exist, so their signatures and
 * calls must not need them (an AndroidLauncher passed as an Activity does).
 */
final class LauncherHost {

	private LauncherHost() {
	}

	/** The activity as Robolectric creates, starts and resumes it from the manifest. */
	static AndroidLauncher start() {
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** Runs what the stand-ins posted to the main looper. */
	static void idle() {
		// Runs every task queued on the main looper now, so work posted by an action is done
		// before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next intent the launcher started, or null. */
	static Intent nextStarted(AndroidLauncher launcher) {
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** A Graph reply with the given JSON, as the Facebook SDK hands it to a callback. */
	static com.facebook.GraphResponse reply(String json) throws Exception {
		// The constructor is reached by reflection: getDeclaredConstructor also finds non-public
		// constructors, and setAccessible lets newInstance call it; a malformed JSON string fails
		// here with JSONException.
		java.lang.reflect.Constructor<com.facebook.GraphResponse> reply = com.facebook.GraphResponse.class.getDeclaredConstructor(JSONObject.class);
		reply.setAccessible(true);
		return reply.newInstance(new JSONObject(json));
	}

	/** Installs an app with an activity that takes shared images. */
	static void installSharer(String packageName) throws Exception {
		install(packageName);
		ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		// The activity is registered before its filter is attached to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	/** No store app: only the web answers a view of the given address. */
	static void onlyTheWebAnswers(String address) {
		// With activity checking on, starting an intent that no registered activity resolves
		// fails, so only a view of this address, resolved to the browser entry below, can start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
	}

	/** Makes the device report the app as installed. */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
