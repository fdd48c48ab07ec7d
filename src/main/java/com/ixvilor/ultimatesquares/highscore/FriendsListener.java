/*
 * Ties a widget to HighscoreScreen.showFriends; which widget fired does not matter, only the
 * screen passed in at construction.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Asks the high score screen to reload the friends list.
 */
class FriendsListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	FriendsListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.showFriends();
	}
}
