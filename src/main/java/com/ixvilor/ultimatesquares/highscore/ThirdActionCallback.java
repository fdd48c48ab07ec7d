package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls resumeGame on the game screen when its widget is activated.
 */
class ThirdActionCallback implements WidgetListener {
	final GameScreen screen;
	
	ThirdActionCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.resumeGame();
	}

}
