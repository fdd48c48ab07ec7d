/*
 * Widget listener that closes the yes/no menu, moves controller focus back to the submit-score
 * button, then submits the score through the GameScreen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class StartGameListener implements WidgetListener
{
    final GameScreen menu;

    StartGameListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.yesNoMenu.setEnabled(false);

        // Focus is restored only when a controller menu exists.
        if(menu.controllerMenu != null)
        {
            menu.controllerMenu.setWidgets(menu.buttons);
            menu.controllerMenu.select(menu.submitScoreButton);
        }

        menu.submitScore();
    }
}
