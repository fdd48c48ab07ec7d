/*
 * Widget listener that calls restartOrExit on the GameScreen given at construction for each
 * activation, ignoring the widget.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class TutorialListener implements WidgetListener
{
    final GameScreen menu;

    TutorialListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.restartOrExit();
    }
}
