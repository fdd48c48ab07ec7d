package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ConnectListener implements WidgetListener {
	final MenuScreen owner;
	
	/**
	 * Forwards any activation of its widget to inviteFriends on the menu passed in.
	 */
	ConnectListener(MenuScreen menu) {
		this.owner = menu;
	}

	@Override
	public void onWidgetActivated(Widget w) {
		// Ignores which widget fired; one instance per connect widget is enough.
		owner.inviteFriends();
	}
}
