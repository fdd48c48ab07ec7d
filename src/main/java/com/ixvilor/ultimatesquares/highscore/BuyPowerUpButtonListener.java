/*
 * Binds a widget to GameScreen.buyPowerUp; which widget fired is ignored, so the constructor's
 * screen decides where the call goes.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.Widget;
import com.ixvilor.input.WidgetListener;

/**
 * Calls buyPowerUp on the game screen when its widget is activated.
 */
class BuyPowerUpButtonListener implements WidgetListener {
	final GameScreen screen;
	
	BuyPowerUpButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onWidgetActivated(Widget sender) {
		screen.buyPowerUp();
	}

}
