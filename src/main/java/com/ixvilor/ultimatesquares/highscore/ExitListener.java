/*
 * Widget listener whose activations each open settings on the GameScreen given at construction,
 * ignoring the widget argument.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ExitListener implements WidgetListener
{
    final GameScreen menu;

    ExitListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.openSettings();
    }
}
