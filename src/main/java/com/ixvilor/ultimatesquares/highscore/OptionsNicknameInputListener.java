/*
 * Receives the answer to the options screen's nickname prompt. An accepted name goes into
 * Settings.nickname and onto the nickname button; a rejected one opens the prompt again with a
 * message naming the problem.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.Input.TextInputListener;
import com.ixvilor.input.GameUtils;
import com.ixvilor.ultimatesquares.Settings;

/**
 * Checks an entered nickname; a bad one reopens the prompt with an empty field.
 */
class OptionsNicknameInputListener implements TextInputListener {
	final OptionsScreen screen;
	
	OptionsNicknameInputListener(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void canceled() {
		// nothing to do here
	}

	@Override
	public void input(String text) {
		// 13 characters are accepted, 14 reopen the prompt; length is checked before characters.
		if (text.length() > 13) {
			screen.showNicknamePrompt(
					"",
					"Nickname was too long");
		} else if (GameUtils.hasInvalidChars(text)) {
			screen.showNicknamePrompt("", "Nickname had invalid characters");
		} else if (text.length() > 0) {
			Settings.nickname = text;
			screen.nicknameButton.setText(text);
		}
	}
}
