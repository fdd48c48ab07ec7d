/*
 * Handles the dialog's No label by passing it to the menu's back listener, which toggles the open
 * exit dialog shut.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class CancelExitListener implements WidgetListener
{
	final MenuScreen menu;
	
	CancelExitListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.backListener.onAction(widget, null);
	}
}
