/*
 * Handles the back action on the game screen as a cascade. An open pause menu or yes/no menu is
 * closed first, and the controller cursor goes back to the main buttons with a fitting button
 * selected. Only when neither menu is open, and the controller menu is active, does the game state
 * choose between pausing, resuming and leaving.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.ActionListener;

class GameInputHandler implements ActionListener {
	final GameScreen game;
	
	GameInputHandler(GameScreen game) {
		this.game = game;
	}
	
	@Override
	public void onAction(Object origin, Object[] args) {
		if (game.pauseMenu.isEnabled()) {
			game.pauseMenu.setEnabled(false);
			if (game.controllerMenu != null) {
				game.controllerMenu.setWidgets(game.buttons);
				game.controllerMenu.select(game.adsButton);
			}
		} else if (game.yesNoMenu.isEnabled()) {
			game.yesNoMenu.setEnabled(false);
			if (game.controllerMenu != null) {
				game.controllerMenu.setWidgets(game.buttons);
				game.controllerMenu.select(game.submitScoreButton);
			}
		} else if (game.controllerMenu != null && game.controllerMenu.isActive()) {
			if (game.state == GameScreenState.Running) {
				game.pause();
			} else if (game.state == GameScreenState.Paused) {
				game.resumeGame();
			} else if (game.state == GameScreenState.GameOver) {
				// While a score is being sent, back on the game-over screen does nothing, so
				// resources stay in place until the send ends.
				if (game.scoreStatus == SubmitState.SENDING_SCORE)
					return;
				game.releaseResources();
				game.returnToPrevious();
			}
		}
	}
}
