package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class CycleThemeListener implements WidgetListener {
	final OptionsScreen screen;
	
	/**
	 * Bound to the cursor row, which exists only when Ouya.isRunningOnOuya() is true.
	 */
	CycleThemeListener(OptionsScreen options) {
		this.screen = options;
	}

	@Override
	public void onWidgetActivated(Widget widget) {
		screen.cycleSkin();
	}
}
