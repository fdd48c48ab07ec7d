/*
 * Forwards activation of its share icon, shown on iOS only, to HighscoreScreen.shareTo with
 * ShareTarget.Instagram for a screenshot share.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;
import com.ixvilor.ultimatesquares.ShareTarget;

class InstagramShareHandler implements WidgetListener {

    final HighscoreScreen screen;

    InstagramShareHandler(HighscoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onWidgetActivated(Widget source) {
        screen.shareTo(ShareTarget.Instagram);
    }

}
