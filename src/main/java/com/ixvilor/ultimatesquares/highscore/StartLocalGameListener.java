/*
 * Widget listener that closes the yes/no menu, moves controller focus back to the submit-score
 * button, then submits the score anonymously.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class StartLocalGameListener implements WidgetListener
{
    final GameScreen menu;

    StartLocalGameListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.yesNoMenu.setEnabled(false);

        // The yes/no menu is disabled even when there is no controller menu.
        if(menu.controllerMenu != null)
        {
            menu.controllerMenu.setWidgets(menu.buttons);
            menu.controllerMenu.select(menu.submitScoreButton);
        }

        menu.submitScoreAnonymous();
    }
}
