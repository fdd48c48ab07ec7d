/*
 * Builds a titled 1280x720 window configuration, then starts the game through an application
 * subclass whose input object replaces only the text prompt; every other input call keeps the
 * backend's behaviour.
 */
package com.ixvilor.ultimatesquares.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.ixvilor.ultimatesquares.MainGame;
import javax.swing.JOptionPane;

/**
 * Desktop start: the game in a 1280x720 LWJGL3 window. libGDX's LWJGL3 input cancels every text
 * prompt, so prompts are shown here as a Swing input dialog; its answer is handed back on the game
 * thread.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Squares");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new MainGame(), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint,
							OnscreenKeyboardType type) {
						// showInputDialog blocks until the dialog closes, so it runs off the
						// render thread and frames keep coming while the player types.
						new Thread(() -> {
							// The hint becomes the dialog's message and text its preset answer;
							// closing or cancelling the dialog yields null.
							String answer = (String) JOptionPane.showInputDialog(null, hint, title,
									JOptionPane.QUESTION_MESSAGE, null, null, text);
							Gdx.app.postRunnable(() -> {
								// Only null means the player dismissed the dialog; an empty string
								// is still handed over as input.
								if (answer == null)
									listener.canceled();
								else
									listener.input(answer);
							});
						}, "text input").start();
					}
				};
			}
		};
	}
}
