/*
 * Attached to the menu's play button; activation calls startGame, which plays the start sound if
 * enabled and shows GameScreen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class PlayClickListener implements WidgetListener
{
	final MenuScreen menu;
	
	PlayClickListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.startGame();
	}
}
