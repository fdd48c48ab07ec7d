/*
 * Attached to the menu's shareButton; activation calls openStore, which shows StoreScreen only if
 * its restore check succeeds.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ShareClickListener implements WidgetListener
{
	final MenuScreen menu;
	
	ShareClickListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.openStore();
	}
}
