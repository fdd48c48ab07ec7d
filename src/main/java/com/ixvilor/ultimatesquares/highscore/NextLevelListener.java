/*
 * Routes activation of the > arrow to changeMusicTrack(1), which steps to the next track and turns
 * music off if that track fails to load.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class NextLevelListener implements WidgetListener {
	final OptionsScreen screen;
	
	NextLevelListener(OptionsScreen options) {
		this.screen = options;
	}

	@Override
	public void onWidgetActivated(Widget widget) {
		screen.changeMusicTrack(1);
	}
}
