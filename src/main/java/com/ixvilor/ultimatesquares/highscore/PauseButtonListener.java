/*
 * Binds a widget to GameScreen.pause; the sender is ignored, so the screen given at construction
 * receives every activation.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls pause on the game screen when its widget is activated.
 */
class PauseButtonListener implements WidgetListener {
	final GameScreen screen;
	
	PauseButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.pause();
	}

}
