/*
 * Widget listener that keeps the GameScreen passed in at construction and forwards any activation
 * of its widget to that screen's share menu.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class CreditsListener implements WidgetListener
{
    final GameScreen menu;
    CreditsListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        // Any activation calls showShareMenu() on the game screen.
        menu.showShareMenu();
    }
}
