/*
 * Routes activation of the options screen's close button to OptionsScreen.goBack, which does
 * nothing while a login is pending.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class BackButtonListener implements WidgetListener {
	final OptionsScreen screen;
	
	BackButtonListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget origin) {
		screen.goBack();
	}
}
