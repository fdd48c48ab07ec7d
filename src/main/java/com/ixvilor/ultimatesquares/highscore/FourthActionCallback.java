package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls leaveGame on the game screen when its widget is activated.
 */
class FourthActionCallback implements WidgetListener {
	final GameScreen screen;
	
	FourthActionCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.leaveGame();
	}

}
