package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Attached to leaderboardButton in MenuScreen; opens the OptionsScreen through openSettings.
 */
class ScoresClickListener implements WidgetListener
{
	final MenuScreen menu;
	
	ScoresClickListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.openSettings();
	}
}
