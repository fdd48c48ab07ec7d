/*
 * Routes activation of the sounds row to OptionsScreen.toggleSounds, which flips
 * Settings.soundsEnabled and relabels the row On or Off.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class MusicToggleListener implements WidgetListener {
	final OptionsScreen screen;
	
	MusicToggleListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget widget) {
		screen.toggleSounds();
	}
}
