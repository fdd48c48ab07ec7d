package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class IncrementLevelListener implements WidgetListener {
	final OptionsScreen screen;
	
	/**
	 * Used for the single track row when Ouya.isRunningOnOuya() is true; steps forward.
	 */
	IncrementLevelListener(OptionsScreen options) {
		this.screen = options;
	}

	@Override
	public void onWidgetActivated(Widget widget) {
		screen.changeMusicTrack(1);
	}
}
