/*
 * Widget listener that calls goBack on the StoreScreen it holds each time its widget is activated.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class ReturnToMenuListener implements WidgetListener
{
    final StoreScreen menu;

    ReturnToMenuListener(StoreScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.goBack();
    }
}
