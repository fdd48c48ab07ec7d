/*
 * Routes activation of the Screen row, which is built only on Ouya, to OptionsScreen.openScreen,
 * which switches to a ViewportTestScreen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class OpenScreenListener implements WidgetListener {
	final OptionsScreen screen;
	
	OpenScreenListener(OptionsScreen options) {
		this.screen = options;
	}

	@Override
	public void onWidgetActivated(Widget widget) {
		screen.openScreen();
	}
}
