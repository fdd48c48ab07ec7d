/*
 * Widget listener that requests a share to the Facebook target on its GameScreen whenever its
 * widget fires, regardless of which widget it is.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

class FacebookShareListener implements WidgetListener
{
    final GameScreen menu;

    FacebookShareListener(GameScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void onWidgetActivated(Widget widget)
    {
        menu.requestShare(ShareTarget.Facebook);
    }
}
