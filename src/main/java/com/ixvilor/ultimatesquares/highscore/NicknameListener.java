/*
 * Routes activation of the nickname row to OptionsScreen.editNickname, which opens a text prompt
 * prefilled with the current nickname.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class NicknameListener implements WidgetListener {
	final OptionsScreen screen;
	
	NicknameListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void onWidgetActivated(Widget widget) {
		screen.editNickname();
	}
}
