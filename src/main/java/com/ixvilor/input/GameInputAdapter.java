/*
 * Base class for screens that take input as plain method calls: the libGDX Screen lifecycle
 * methods and the controller callbacks default to doing nothing, and the boolean ones return
 * false, meaning not consumed. Subclasses must supply keyDown, keyUp, touchDown and touchUp, and
 * also render, since Screen requires it and it is not implemented here.
 */
package com.ixvilor.input;

import com.badlogic.gdx.controllers.Controller;

public abstract class GameInputAdapter implements com.badlogic.gdx.Screen {
	
	public void show() {
		
	}
	
	public void resize(final int x, final int y) {
	
	}
	
	public abstract boolean keyDown(final int keyCode);
	
	public boolean touchDragged(final int x, final int y, final int pointer) {
		return false;
	}

	public boolean buttonDown(final Controller controller, final int button) {
		return false;
	}
	
	public boolean axisMoved(final Controller controller, final int axis, final float value) {
		return false;
	}
	
	public abstract boolean touchDown(final int x, final int y, final int pointer, final int button);
	
	public void pause() {
		
	}
	
	public abstract boolean keyUp(final int keyCode);
	
	
	public abstract boolean touchUp(final int x, final int y, final int pointer, final int button);
	
	public boolean buttonUp(final Controller controller, final int button) {
		return false;
	}
	
	public void resume() {
		
	}
	
	public void hide() {
		
	}

	/**
	 * Connect and disconnect notices are ignored unless a screen overrides these.
	 */
	public void controllerConnected(Controller com) {
		
	}

	public void controllerDisconnected(Controller com) {
		
	}

	public void dispose() {
		
	}

}
