/*
 * Back action for the options menu's controller cursor; it calls the same goBack as the close
 * button and the Escape key.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.ActionListener;

class BackCallback implements ActionListener {
	final OptionsScreen screen;
	
	BackCallback(OptionsScreen options) {
		this.screen = options;
	}
	@Override
	public void onAction(Object origin, Object[] args) {
		screen.goBack();
	}
}
