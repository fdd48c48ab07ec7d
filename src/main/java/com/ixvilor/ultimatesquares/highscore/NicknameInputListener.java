/*
 * Checks a nickname typed into a text input dialog. Input that is too long or has invalid
 * characters reopens the prompt with a message. A non-empty valid name is saved to Settings and
 * then starts score submission.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.input.GameUtils;
import com.ixvilor.ultimatesquares.Settings;

class NicknameInputListener implements com.badlogic.gdx.Input.TextInputListener {
	final GameScreen screen;
	
	NicknameInputListener(GameScreen instance) {
		screen = instance;
	}

	/**
	 * Cancelling the dialog leaves the settings and the screen untouched.
	 */
	@Override
	public void canceled() {
	}

	@Override
	public void input(String currentN) {
		// Thirteen characters is the longest name accepted, so a 14-character name reopens the
		// prompt with an empty default.
		if (currentN.length() > 13) {
			screen.askNickname("", "Nickname was too long");
			return;
		}
		if (GameUtils.hasInvalidChars(currentN)) {
			screen.askNickname("", "Nickname had invalid characters");
			return;
		}
		// Empty input passes both checks but is dropped without reopening the prompt.
		if (currentN.length() > 0) {
			Settings.nickname = currentN;
			Settings.saveSettings();
			screen.onSubmitClick();
		}
	}
}
