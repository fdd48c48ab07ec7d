package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls buyPowerUp on the game screen when its widget is activated.
 */
class SixthActionCallback implements WidgetListener {
	final GameScreen screen;
	
	SixthActionCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.buyPowerUp();
	}

}
