package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls openHighscores on the game screen when its widget is activated.
 */
class SecondActionCallback implements WidgetListener {
	final GameScreen screen;
	
	SecondActionCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.openHighscores();
	}

}
