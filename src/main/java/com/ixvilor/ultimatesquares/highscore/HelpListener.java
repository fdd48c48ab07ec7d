/*
 * Widget listener that shows the purchase prompt on its GameScreen whenever activated; the
 * activated widget itself is not examined.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class HelpListener implements WidgetListener
{
    final GameScreen menu;

    HelpListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.showPurchasePrompt();
    }
}
