/*
 * Routes activation of the < arrow to changeMusicTrack(-1). From track 0 the value becomes -1 and
 * wraps to 3; from 2 it becomes 1.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class PreviousLevelListener implements WidgetListener {
	final OptionsScreen screen;
	
	/**
	 * The < arrow; stepping below 0 wraps as changeMusicTrack describes.
	 */
	PreviousLevelListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget widget) {
		screen.changeMusicTrack(-1);
	}
}
