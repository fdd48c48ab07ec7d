/*
 * Handles the exit dialog's Yes label: it closes the dialog, disposes the shared game assets, then
 * asks libGDX to exit and ends the JVM.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Gdx;
import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.GameAssets;

class ExitConfirmListener implements WidgetListener
{
	final MenuScreen menu;
	
	ExitConfirmListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onWidgetActivated(Widget widget)
	{
		menu.closeDialog();
		
		//dispose images and fonts.
		GameAssets.dispose();
		
		Gdx.app.exit();
		System.exit(0);
	}
}
