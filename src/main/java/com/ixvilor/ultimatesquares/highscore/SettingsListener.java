/*
 * Widget listener tied to a GameScreen at construction; its widget's activation triggers the
 * full-game unlock on that screen, ignoring the widget argument.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class SettingsListener implements WidgetListener
{
    final GameScreen menu;

    SettingsListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        // Any activation calls unlockFullGame() on the game screen.
        menu.unlockFullGame();
    }
}
