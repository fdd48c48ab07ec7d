/*
 * Forwards a widget activation to MenuScreen.goBack, which toggles the exit dialog through the
 * menu's back listener.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class BackClickListener implements WidgetListener
{
	final MenuScreen menu;
	
	BackClickListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.goBack();
	}
}
