/*
 * Routes libGDX touch, key and controller events to the game's current screen, translating them on
 * the way. setBounds stores the viewport's screen offset and size and derives the scale factors
 * that toGameX and toGameY use to turn screen pixels into 1280x720 game coordinates before touch
 * events are forwarded. On desktop, controller button indices are remapped and the two stick axes
 * swapped before forwarding; on other platforms buttons pass through unchanged. Connect and
 * disconnect events show a short toast and notify the screen. The constructor sets the bounds
 * first, then registers the object as controller listener and, off Ouya, as input processor.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.ToastLength;

public class ControllerHandler extends ControllerAdapter implements com.badlogic.gdx.InputProcessor {
	
	/**
	 * Screen-pixel origin and size of the game viewport; width and height also serve as the upper
	 * clamp for translated coordinates.
	 */
	int offsetX, offsetY, width, height;
	/**
	 * Screen pixels per game unit, set in setBounds; a viewport 960 wide gives scaleX 0.75.
	 */
	float scaleX, scaleY;
	MainGame game;
	
	public ControllerHandler(final MainGame game, final int offsetX, final int offsetY, final int width, final int height) {
		this.game = game;
		// Runs before the object is registered anywhere, so the scale factors exist before any
		// event can be translated.
		setBounds(offsetX, offsetY, width, height);
		Controllers.addListener(this);
		// When Ouya.isRunningOnOuya() is true, keyboard and touch input are not routed here and found
		// controllers are not announced.
		if(!Ouya.isRunningOnOuya()) {
			Gdx.input.setInputProcessor(this);
			// Catching the back key lets keyDown and keyUp receive it rather than leaving it to
			// the system.
			Gdx.input.setCatchBackKey(true);
		}
		if(!Ouya.isRunningOnOuya())
			for(final Controller c: Controllers.getControllers())
				game.getPlatform().showToast("Controller found: "+c.getName(), ToastLength.Short);
	}
	
	// Converts a screen coordinate into the 1280x720 game space
	private int toGameX(int x) {
		final int tmpX = (x-offsetX);
		// Only the upper side is clamped, so a point left of offsetX gives a negative game
		// coordinate. Example: offset 160, width 960, scale 0.75; screen x 640 becomes 480, and
		// 480 / 0.75 = 640.
		x = tmpX>width ? width : tmpX;
		return (int)(x / scaleX);
	}
	
	private int toGameY(int y) {
		final int tmpY = (y-offsetY);
		y = tmpY>height ? height : tmpY;
		return (int)(y / scaleY);
	}
	
	@Override
	public void connected(final Controller com) {
		game.getPlatform().showToast("Controller connected: "+com.getName(), ToastLength.Short);
		game.getScreen().controllerConnected(com);
	}

	@Override
	public boolean keyTyped(final char chr) {
		// Returning false reports the event as not consumed.
		return false;
	}

	@Override
	public boolean keyDown(final int arg0) {
		return game.getScreen().keyDown(arg0);
	}

	@Override
	public boolean mouseMoved(final int arg0, final int arg1) {
		return false;
	}

	@Override
	public boolean touchDragged(final int arg0, final int arg1, final int pointer) {
		// Drag coordinates go through the same translation as touchDown and touchUp; the pointer
		// index is passed on unchanged.
		final int x = toGameX(arg0);
		final int y = toGameY(arg1);
		return game.getScreen().touchDragged(x, y, pointer);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		x = toGameX(x);
		y = toGameY(y);
		return game.getScreen().touchDown(x,y,pointer,button);
	}

	@Override
	public boolean buttonDown(final Controller com, int key) {
		// On desktop, raw controller button indices are mapped to Android key codes
		if(Gdx.app.getType()==ApplicationType.Desktop)
			switch(key) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 97;
					break;
				case 8:
					key = 19;
					break;
				case 9:
					key = 20;
					break;
				case 10:
					key = 21;
					break;
				case 11:
					key = 22;
					break;
				case 14:
					key = 82;
					break;
			}
		// Indices missing from the table keep their raw value, and on non-desktop platforms every
		// key reaches the screen as received.
		return game.getScreen().buttonDown(com, key);
	}

	@Override
	public boolean axisMoved(final Controller com, int axis, final float value) {
		// On desktop the two stick axes are swapped and other axes are ignored
		if(Gdx.app.getType()==ApplicationType.Desktop) {
			// Any axis other than 0 or 1 is dropped here with false, so on desktop the screen
			// never sees it.
			if(axis==0)
				axis=1;
			else if(axis==1)
				axis=0;
			else
				return false;
		}
		else if(com.getName().contains("PLAYSTATION(R)3 Controller")) {
			if(axis==0)
				axis=0;
			else if(axis==1)
				axis=1;
		}
		return game.getScreen().axisMoved(com, axis, value);
	}


	@Override
	public void disconnected(final Controller com) {
		game.getPlatform().showToast("Controller disconnected: "+com.getName(), ToastLength.Short);
		game.getScreen().controllerDisconnected(com);
	}

	@Override
	public boolean keyUp(final int arg0) {
		return game.getScreen().keyUp(arg0);
	}

	@Override
	public boolean touchUp(int arg0, int arg1, int pointer, int button) {
		final int x = toGameX(arg0);
		final int y = toGameY(arg1);
		return game.getScreen().touchUp(x, y, pointer, button);
	}

	@Override
	public boolean buttonUp(final Controller com, int key) {
		// On desktop, raw controller button indices are mapped to Android key codes
		if(Gdx.app.getType()==ApplicationType.Desktop)
			switch(key) {
				// Same table as buttonDown, so a press and its release report the same code; a
				// change to one switch has to be made in the other.
				case 0:
					key = 96;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 97;
					break;
				case 8:
					key = 19;
					break;
				case 9:
					key = 20;
					break;
				case 10:
					key = 21;
					break;
				case 11:
					key = 22;
					break;
				case 14:
					key = 82;
					break;
			}
		return game.getScreen().buttonUp(com, key);
	}

	
	/**
	 * Scale is the viewport size over 1280x720; a 1920x1080 viewport gives 1.5 on both axes.
	 */
	public void setBounds(int offsetX, int offsetY, int width, int height) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.scaleX = width/1280f;
		this.scaleY = height/720f;
	}
	
	@Override
	public boolean scrolled(float arg0, float arg1) {
		return false;
	}
}
