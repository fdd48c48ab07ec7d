/*
 * Leaves the high score screen by calling its leave method each time the attached widget is
 * activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ScoresListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	ScoresListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.leave();
	}
}
