package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

/**
 * Calls requestShare with ShareTarget.Any when its widget is activated.
 */
class ResultCallback implements WidgetListener {
	final GameScreen screen;
	
	ResultCallback(GameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget sender) {
		screen.requestShare(ShareTarget.Any);
	}
}
