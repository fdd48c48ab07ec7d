package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.ActionListener;
import com.ixvilor.input.Widget;

/** Opens or closes the exit dialog, and moves the controller cursor with it.*/
class ControllerToggleListener implements ActionListener
{
	/** The last selected widget of the menu.*/
	Widget lastFocus;
	final MenuScreen menu;
	
	ControllerToggleListener(MenuScreen menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onAction(Object source, Object[] args)
	{		
		// Visibility is flipped first, so the isVisible check below sees the new state.
		menu.dialog.setEnabled(menu.dialog.isEnabled() == false);
		
		if (menu.controllerMenu != null)
		{
			if (menu.dialog.isEnabled() == true)
			{
				// The menu selection is remembered so that closing the dialog returns the cursor
				// there; playButton is the fallback.
				lastFocus = menu.controllerMenu.getSelected();
				
				menu.controllerMenu.setWidgets(menu.dialog.getWidgets());
				menu.controllerMenu.select(menu.dialog.getFocus());
			}
			else
			{
				menu.controllerMenu.setWidgets(menu.buttons);
				
				if (lastFocus != null)
				{
					menu.controllerMenu.select(lastFocus);
				}
				else
				{
					menu.controllerMenu.select(menu.playButton);
				}
			}
		}
	}
}
