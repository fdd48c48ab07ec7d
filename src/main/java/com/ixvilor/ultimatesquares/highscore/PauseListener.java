/*
 * Widget listener that restarts the game on its GameScreen every time its widget is activated,
 * ignoring which widget fired.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class PauseListener implements WidgetListener
{
    final GameScreen menu;

    PauseListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.restartGame();
    }
}
