/*
 * Widget listener that tells its GameScreen to skip power-ups whenever activated, without looking
 * at the widget argument.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ResumeGameListener implements WidgetListener
{
    final GameScreen menu;

    ResumeGameListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.skipPowerUps();
    }
}
