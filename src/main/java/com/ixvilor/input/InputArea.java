package com.ixvilor.input;

import com.badlogic.gdx.Input;

/**
 * Base class for clickable areas to support menu behavior on touch
 * Also defines back-key and similar behavior
 * 
 * This class should not depend on other libraries than LibGDX 
 */
abstract public class InputArea {
	/**
	 * A tap that both starts and ends outside the area notifies the listener. Bounds here include
	 * the right and bottom edges.
	 */
	boolean enabled;
	int left, top, width, height;
	Widget focus;
	ActionListener listener;
	boolean pressed = false;
	
	public void setFocus(Widget widget) {
		this.focus = widget;
	}
	
	public boolean onBackKey(int keyCode) {
		// 4 is the Android back key
		if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			pressed = false;
			if(listener != null) {
				listener.onAction(this, new Object[] {keyCode});
			}
		}
		return true;
	}
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if((screenX >= left && screenX <= left+width) && (screenY >= top && screenY <= top+height)) {
			pressed = false;
		} else {
			pressed = true;
			return true;
		}
		return false;
	}

	public boolean onTouchExit(int screenX, int screenY, int pointer, int button) {
		// Fires only if the press also began outside, because touchDown sets pressed only then.
		if(pressed && (screenX < left || screenX > left+width || screenY < top || screenY > top+height)) {
			pressed = false;
			if(listener != null) {
				listener.onAction(this, new Object[] {screenX, screenY, pointer, button});
			}
		} else {
			return false;
		}
		return true;
	}
	
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	public void setEnabled(boolean enabled) { 
		pressed = false;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Widget getFocus() {
		return focus;
	}
}
