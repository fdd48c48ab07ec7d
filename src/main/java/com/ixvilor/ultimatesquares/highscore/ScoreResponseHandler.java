/*
 * Receives the outcome of the score HTTP request and turns it into the screen's submit state. A
 * body of exactly "0" switches to the highscore screen. Cancellation, failure or any other body
 * sets ERRORCODE with a numeric errorCode and re-enables the buttons.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.StringTable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class ScoreResponseHandler implements com.badlogic.gdx.Net.HttpResponseListener {
	final GameScreen screen;
	
	ScoreResponseHandler(GameScreen instance) {
		screen = instance;
	}

	@Override
	public void cancelled() {
		// Cancellation uses errorCode 1 and, like every error path here, re-enables the buttons.
		screen.scoreStatus = SubmitState.ERRORCODE;
		screen.errorCode = 1;
		screen.setButtonsEnabled(true);
	}

	@Override
	public void handleHttpResponse(com.badlogic.gdx.Net.HttpResponse result) {
		// A null result skips parsing and falls through to errorCode -1 at the end.
		byte[] response = result.getResult();
		String responseText;
		if (response != null) {
			try {
				responseText = new String(response, 0, response.length, StringTable.encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				screen.scoreStatus = SubmitState.ERRORCODE;
				screen.errorCode = -1;
				screen.setButtonsEnabled(true);
				return;
			}
			// Only one-character bodies are recognised. "0" is success, and "2" or "3" become the
			// same errorCode. A body such as "1" or "00" ends in errorCode -1.
			if (responseText.length() == 1) {
				if (responseText.equals("0")) {
					screen.game.setScreen(new HighscoreScreen(screen.game, screen.getThis()));
					screen.scoreStatus = SubmitState.NONE;
					// On success the buttons stay disabled and the status returns to NONE once the
					// highscore screen is set.
					screen.setButtonsEnabled(false);
					return;
				} else if (responseText.equals("2")) {
					screen.scoreStatus = SubmitState.ERRORCODE;
					screen.errorCode = 2;
					screen.setButtonsEnabled(true);
					return;
				} else if (responseText.equals("3")) {
					screen.scoreStatus = SubmitState.ERRORCODE;
					screen.errorCode = 3;
					screen.setButtonsEnabled(true);
					return;
				}
			}
		}
		screen.scoreStatus = SubmitState.ERRORCODE;
		screen.errorCode = -1;
		screen.setButtonsEnabled(true);
	}

	@Override
	public void failed(Throwable exception) {
		this.screen.scoreStatus = SubmitState.ERRORCODE;
		// The exception type picks the code: unknown host gives 4, a timeout gives 6 and
		// NullPointerException gives 5. Only other types print a stack trace and use -1.
		if (exception instanceof UnknownHostException)
			screen.errorCode = 4;
		else if (exception instanceof SocketTimeoutException)
			screen.errorCode = 6;
		else if (exception instanceof NullPointerException)
			screen.errorCode = 5;
		else {
			screen.errorCode = -1;
			exception.printStackTrace();
		}
		screen.setButtonsEnabled(true);		
	}

}
