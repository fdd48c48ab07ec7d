package com.ixvilor.ultimatesquares.highscore;

import com.badlogic.gdx.l;
import com.ixvilor.input.GameUtils;
import com.ixvilor.ultimatesquares.Settings;

/**
 * Checks an entered nickname; a bad one reopens the prompt with an empty field.
 */
class NicknameInputListener2 implements l {
	final OptionsScreen screen;
	
	NicknameInputListener2(OptionsScreen options) {
		this.screen = options;
	}
	
	@Override
	public void a() {
		// nothing to do here
	}

	@Override
	public void a(String text) {
		// 13 characters are accepted, 14 reopen the prompt; length is checked before characters.
		if (text.length() > 13) {
			screen.showNicknamePrompt(
					"",
					"Nickname was too long");
		} else if (GameUtils.hasInvalidCharacters(text)) {
			screen.showNicknamePrompt("", "Nickname had invalid characters");
		} else if (text.length() > 0) {
			Settings.nickname = text;
			screen.nicknameButton.setText(text);
		}
	}
}
