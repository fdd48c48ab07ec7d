/*
 * Robolectric puts this method in place of AndroidGraphics.checkGL20 in tests that load the
 * shadow, so the check always passes.
 */
package com.ixvilor.ultimatesquares.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's GL ES 2.0 check, which needs native EGL: without it libGDX's
 * initialize stops in onCreate. No frame is drawn under Robolectric.
 */
@Implements(com.badlogic.gdx.backends.android.AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
