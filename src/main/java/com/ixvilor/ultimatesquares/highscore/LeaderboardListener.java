/*
 * Widget listener bound to one GameScreen at construction, switching that screen to its normal
 * controls when its widget fires; the widget argument is unused.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class LeaderboardListener implements WidgetListener
{
    final GameScreen menu;

    LeaderboardListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        // Any activation calls useNormalControls() on the game screen.
        menu.useNormalControls();
    }
}
