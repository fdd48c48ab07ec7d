/*
 * Binds a widget to GameScreen.leaveGame; the sender is not looked at, so any widget holding this
 * listener leaves the game.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls leaveGame on the game screen when its widget is activated.
 */
class ExitToMenuButtonListener implements WidgetListener {
	final GameScreen screen;
	
	ExitToMenuButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.leaveGame();
	}

}
