/*
 * Forwards a widget activation to the high score screen's shareTo with the Facebook target;
 * HighscoreScreen does the sharing itself.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

class FacebookListener implements WidgetListener
{
	final HighscoreScreen screen;
	
	FacebookListener(HighscoreScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		screen.shareTo(ShareTarget.Facebook);
	}
}
