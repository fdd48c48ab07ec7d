/*
 * Widget listener that requests a share to the Instagram target on its GameScreen whenever its
 * widget fires, regardless of which widget it is.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

class InstagramShareListener implements WidgetListener
{
    final GameScreen menu;

    InstagramShareListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.requestShare(ShareTarget.Instagram);
    }
}
