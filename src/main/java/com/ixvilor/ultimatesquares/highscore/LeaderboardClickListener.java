/*
 * Attached to the menu's scoresButton; on activation, MenuScreen.openLeaderboard sets a new
 * HighscoreScreen as the game's current screen.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

class LeaderboardClickListener implements WidgetListener {
	final MenuScreen menu;

	LeaderboardClickListener(MenuScreen menu) {
		this.menu = menu;
	}

	@Override
	public void onWidgetActivated(Widget widget) {
		menu.openLeaderboard();
	}
}
