package com.ixvilor.input;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.q;
import com.badlogic.gdx.graphics.glutils.p;

/**
 * Widget for a clickable texture, typically used for buttons
 * 
 * This class should not depend on other libraries than LibGDX
 */
public class TextureWidget extends Widget {
	/**
	 * Indexed by Widget.state, so at least three textures are needed: idle, pressed and inactive.
	 */
	q[] textures;

	public TextureWidget(q texture, int x, int y, boolean enabled, boolean active, WidgetListener listener) {
		// The same texture is shown in every state.
		this(new q[] {texture,texture,texture}, x, y, enabled, active, listener);
	}

	public TextureWidget(q texture, int x, int y, WidgetListener listener) {
		this(new q[] {texture,texture,texture}, x, y, true, true, listener);
	}

	public TextureWidget(q texture, WidgetListener listener) {
		this(new q[] {texture,texture,texture}, 0, 0, true, true, listener);
	}
	
	public TextureWidget(q[] textures, int x, int y, boolean enabled, boolean active, WidgetListener listener) {
		this.textures = textures;
		this.x = x;
		this.y = y;
		this.enabled = enabled;
		this.state = active ? 0 : 2;
		this.listener = listener;
	}
	
	@Override
	public void draw(k spriteBatch, p shapeRenderer) {
		// A disabled widget is not drawn. It cannot be pressed either, because touchDown requires
		// enabled.
		if(enabled) {
			spriteBatch.a(textures[state], x, y);
		}
	}
	
	public void setTexture(q texture) {
		this.textures = new q[] {texture, texture, texture};
	}

	public void setTextures(q[] textures) {
		this.textures = textures;
	}

	/**
	 * The size follows the current state's texture, so hit bounds can change on press.
	 */
	@Override
	public int getWidth() {
		return textures[state].d();
	}

	@Override
	public int getHeight() {
		return textures[state].e();
	}
}
