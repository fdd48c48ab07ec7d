/*
 * Binds a widget to GameScreen.openHighscores; the sender is ignored, so every activation goes to
 * the screen given at construction.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls openHighscores on the game screen when its widget is activated.
 */
class HighscoresButtonListener implements WidgetListener {
	final GameScreen screen;
	
	HighscoresButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.openHighscores();
	}

}
