/*
 * Binds a widget to GameScreen.resumeGame; the sender is not used, so any widget with this
 * listener resumes that screen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls resumeGame on the game screen when its widget is activated.
 */
class ResumeButtonListener implements WidgetListener {
	final GameScreen screen;
	
	ResumeButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.resumeGame();
	}

}
