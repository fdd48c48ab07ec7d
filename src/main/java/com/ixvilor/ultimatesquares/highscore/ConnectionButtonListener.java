/*
 * Routes activation of the connection row to OptionsScreen.toggleConnection, which logs out when
 * connected and otherwise starts a login.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ConnectionButtonListener implements WidgetListener {
	final OptionsScreen screen;
	
	ConnectionButtonListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget widget) {
		screen.toggleConnection();
	}
}
