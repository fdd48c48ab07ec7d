/*
 * Opens the high score screen's share menu through openShareMenu each time its widget is
 * activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ModeListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	ModeListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.openShareMenu();
	}
}
