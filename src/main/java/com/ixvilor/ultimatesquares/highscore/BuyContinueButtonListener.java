/*
 * Binds a widget to GameScreen.buyContinue; the activating widget is ignored, so only the screen
 * given at construction matters.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls buyContinue on the game screen when its widget is activated.
 */
class BuyContinueButtonListener implements WidgetListener {
	final GameScreen screen;
	
	BuyContinueButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.buyContinue();
	}

}
