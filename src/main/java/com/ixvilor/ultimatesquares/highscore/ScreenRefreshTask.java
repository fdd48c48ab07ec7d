/*
 * Action whose only effect on execution is releasing the store screen's lock through unlock().
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;

class ScreenRefreshTask implements Action
{
    final StoreScreen screen;

    ScreenRefreshTask(StoreScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void execute()
    {
        screen.unlock();
    }
}
