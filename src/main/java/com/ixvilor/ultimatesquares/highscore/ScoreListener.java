/*
 * Widget listener holding one GameScreen from construction, so that its widget's activation
 * declines the unlock on that screen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ScoreListener implements WidgetListener
{
    final GameScreen menu;

    ScoreListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        // Any activation calls declineUnlock() on the game screen.
        menu.declineUnlock();
    }
}
