/*
 * A text widget drawn with a BitmapFont inside a box, vertically centred and horizontally aligned
 * by its Alignment. Every constructor ends in the one taking a colors array; a single color is
 * copied into three slots, and drawing uses the slot at the widget's state, which the constructor
 * sets to 0 when visible and 2 when not. A width of -1 makes the constructor measure the text with
 * a GlyphLayout to size the box. setAlignment and pad return the label so they can be chained
 * after construction.
 */
package com.ixvilor.input;

public class Label extends Widget {
	String text;
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	/**
	 * Indexed by state, so it needs at least three entries for the constructor's states 0 and 2.
	 */
	com.badlogic.gdx.graphics.Color[] colors;
	int width, height, yOffset;
	Alignment alignment = Alignment.Center;
	
	public Label(final String text, final com.badlogic.gdx.graphics.g2d.BitmapFont font, final com.badlogic.gdx.graphics.Color color, final int x, final int y, final WidgetListener listener) {
		this(text, font, color, x, y, -1, -1, listener);
	}
	
	public Label(final String text, final com.badlogic.gdx.graphics.g2d.BitmapFont font, final com.badlogic.gdx.graphics.Color color, final int x, final int y, final boolean enabled, final boolean visible, final WidgetListener listener) {
		this(text, font, color, x, y, -1, -1, enabled, visible, listener);
	}
	
	public Label(final String text, final com.badlogic.gdx.graphics.g2d.BitmapFont font, final com.badlogic.gdx.graphics.Color color, final int x, final int y, final int width, final int height, final WidgetListener listener) {
		this(text, font, color, x, y, width, height, true, true, listener);
	}
	
	public Label(final String text, final com.badlogic.gdx.graphics.g2d.BitmapFont font, final com.badlogic.gdx.graphics.Color color, final int x, final int y, final int width, final int height, final boolean enabled, final boolean visible, final WidgetListener listener) {
		this(text, font, new com.badlogic.gdx.graphics.Color[]{color,color,color}, x, y, width, height, enabled, visible, listener);
	}
	
	public Label(final String text, final com.badlogic.gdx.graphics.g2d.BitmapFont font, final com.badlogic.gdx.graphics.Color[] colors, final int x, final int y, final int width, final int height, final boolean enabled, final boolean visible, final WidgetListener listener) {
		this.text = text;
		this.font = font;
		this.colors = colors;
		this.x = x;
		this.y = y;
		int textHeight;
		// With a width given, the given height is kept and the text height comes from the font's
		// cap height; with -1 the height argument is ignored and both come from the measured
		// layout, the box height adding twice the font descent.
		if(width != -1) {
			this.width = width;
			this.height = height;
			textHeight = Math.round(-font.getCapHeight());
		}
		else {
			final com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout(font, text);
			this.width = Math.round(layout.width);
			this.height = Math.round(-layout.height)+(int)(font.getDescent()*2);
			textHeight = Math.round(-layout.height);
		}
		// yOffset is half the space left beside the text: height 40 with a cap height of -20 gives
		// textHeight 20 and yOffset 10.
		this.yOffset = (this.height - textHeight) / 2;
		this.enabled = enabled;
		this.state = visible ? 0 : 2;
		this.listener = listener;
	}
	
	public Label setAlignment(final Alignment alignment) {
		this.alignment = alignment;
		return this;
	}
	
	@Override
	public void draw(final com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, final com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer) {
		// A disabled label is not drawn at all, whatever its state.
		if(enabled) {
			font.setColor(colors[state]);
			// The text is aligned within width by alignment.value, and the final false turns
			// wrapping off.
			font.draw(spriteBatch, text, x, y+yOffset, width, alignment.value, false);
		}
	}
	
	/**
	 * The box is not re-measured, so width and height stay as built.
	 */
	public void setText(final String text) {
		this.text = text;
	}
	
	@Override
	public int getWidth() {
		return this.width;
	}
	
	@Override
	public int getHeight() {
		return this.height;
	}
	
	public Label pad(final int width, final int height) {
		this.width += width;
		this.height += height;
		// yOffset is recomputed from the padded height plus the cap height: height 40 padded by 10
		// with cap height -20 gives (50 - 20) / 2 = 15.
		this.yOffset = (this.height + (int)font.getCapHeight()) / 2;
		return this;
	}
}
