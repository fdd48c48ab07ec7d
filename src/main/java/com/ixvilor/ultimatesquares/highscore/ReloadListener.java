package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Switches the high score screen to the showAllTime list.
 */
class ReloadListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	ReloadListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.showAllTime();
	}
}
