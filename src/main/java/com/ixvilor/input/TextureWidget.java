/*
 * Widget drawn as a single texture region chosen by its state: index 0 normal, 1 pressed, 2
 * inactive.
 */
package com.ixvilor.input;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Widget for a clickable texture, typically used for buttons
 * 
 * This class should not depend on other libraries than LibGDX
 */
public class TextureWidget extends Widget {
	/**
	 * Must hold at least three regions, because state indexes it directly.
	 */
	TextureRegion[] textures;

	public TextureWidget(TextureRegion texture, int x, int y, boolean enabled, boolean active, WidgetListener listener) {
		// The single-texture constructors repeat the region three times, so every state draws the
		// same image.
		this(new TextureRegion[] {texture,texture,texture}, x, y, enabled, active, listener);
	}

	public TextureWidget(TextureRegion texture, int x, int y, WidgetListener listener) {
		this(new TextureRegion[] {texture,texture,texture}, x, y, true, true, listener);
	}

	public TextureWidget(TextureRegion texture, WidgetListener listener) {
		this(new TextureRegion[] {texture,texture,texture}, 0, 0, true, true, listener);
	}
	
	public TextureWidget(TextureRegion[] textures, int x, int y, boolean enabled, boolean active, WidgetListener listener) {
		this.textures = textures;
		this.x = x;
		this.y = y;
		this.enabled = enabled;
		// Inactive widgets start in state 2 and show textures[2].
		this.state = active ? 0 : 2;
		this.listener = listener;
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer) {
		// Disabled widgets draw nothing but still report a size, so they keep their place in a
		// GridPanel layout.
		if(enabled) {
			spriteBatch.draw(textures[state], x, y);
		}
	}
	
	public void setTexture(TextureRegion texture) {
		this.textures = new TextureRegion[] {texture, texture, texture};
	}

	public void setTextures(TextureRegion[] textures) {
		this.textures = textures;
	}

	@Override
	public int getWidth() {
		// Size follows the current state's region; if the regions differ in size, hit tests and
		// layout change with the state.
		return textures[state].getRegionWidth();
	}

	@Override
	public int getHeight() {
		return textures[state].getRegionHeight();
	}
}
