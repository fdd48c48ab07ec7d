/*
 * Widget listener that requests a share to the Viber target on its GameScreen whenever its widget
 * fires, regardless of which widget.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

class ViberShareListener implements WidgetListener
{
    final GameScreen menu;

    ViberShareListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.requestShare(ShareTarget.Viber);
    }
}
