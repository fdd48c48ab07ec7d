/*
 * Switches the high score screen to its weekly list by calling showWeek each time the widget is
 * activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class FilterListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	FilterListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.showWeek();
	}
}
