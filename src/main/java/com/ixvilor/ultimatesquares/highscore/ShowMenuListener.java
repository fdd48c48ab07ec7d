/*
 * Widget listener that starts a game with power-ups on its GameScreen whenever its widget is
 * activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ShowMenuListener implements WidgetListener
{
    final GameScreen menu;

    ShowMenuListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.startWithPowerUps();
    }
}
