package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class VibrationToggleListener implements WidgetListener {
	final OptionsScreen screen;
	
	/**
	 * Bound to the vibration row, which exists only when Ouya.isRunningOnOuya() is false.
	 */
	VibrationToggleListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget widget) {
		screen.toggleVibration();
	}
}
