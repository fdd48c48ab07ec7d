/*
 * Base for touchable widgets, holding a position, an enabled flag and a state: 0 idle, 1 pressed,
 * 2 inactive. touchDown presses a widget, and touchUp fires its WidgetListener only when the
 * release lands inside the same widget.
 */
package com.ixvilor.input;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

abstract public class Widget {
	int x, y;
	boolean enabled;
	WidgetListener listener;
	int state = 0;
	
	abstract public void draw(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer);
	abstract public int getWidth();
	abstract public int getHeight();
	public int getX() { return x; } 
	public int getY() { return y; } 
	public boolean isEnabled() { return enabled; }
	
	public boolean isActive() {
		return state != 2;
	}
	
	public void setActive(boolean active) {
		state = active ? 0 : 2;
	}
	
	public void setEnabled(boolean enabled) { 
		this.enabled = enabled;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean touchUp(int screenX, int screenY) {
		if(state != 2) {
			// Fires only when the widget is pressed and the release falls inside the half-open
			// rectangle [x, x+width) by [y, y+height); any other release returns it to idle unless
			// it is inactive.
			if(enabled && state == 1 && (screenX >= x && screenX < x + getWidth() && screenY >= y && screenY < y + getHeight())) {
				state = 0;
				if(listener != null) {
					listener.onWidgetActivated(this);
				}
				return true;
			} else {
				state = 0;
			}
		}
		return false;
	}
	
	public boolean touchDown(int screenX, int screenY) {
		if(enabled && state != 2 && 
			(screenX >= x && screenX < x + getWidth() && screenY >= y && screenY < y + getHeight())) {
			state = 1;
			return true;
		}
		return false;
	}
	
	/**
	 * Fires without checking enabled or state; MenuCursor checks both before calling it.
	 */
	public void fire() {
		if(listener != null) {
			listener.onWidgetActivated(this);
		}
	}
	
	public boolean hasListener() {
		return listener != null;
	}
}
