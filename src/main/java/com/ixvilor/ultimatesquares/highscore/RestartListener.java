/*
 * Widget listener that forwards every activation to onSubmitClick on the GameScreen stored at
 * construction.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class RestartListener implements WidgetListener
{
    final GameScreen menu;

    RestartListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.onSubmitClick();
    }
}
