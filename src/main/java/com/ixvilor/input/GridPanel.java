/*
 * Lays out rows of widgets inside a box on a 1280x720 screen, draws the box and its widgets, and
 * routes touches to them. Given -1 values, the constructor sizes and centres the box and positions
 * every widget; otherwise widgets keep their own positions. touchDown and onTouchExit first let
 * InputArea test the box, and hand the touch to the widgets when it lands inside or the press
 * began inside.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.util.ArrayList;

/**
 * Panel for widgets, centered or positioned at a given position
 * 
 * This class should not depend on other libraries than LibGDX 
 */
public class GridPanel extends InputArea {
	/**
	 * Rows may differ in length; for automatic layout each row needs at least one widget, since
	 * its first widget seeds the row height.
	 */
	Widget[][] rows;
	
	public GridPanel(Widget[][] rows, int x, int y, int w, int h, boolean enabled) {
		this.rows = rows;
		left = x;
		top = y;
		width = w;
		height = h;
		this.enabled = enabled;

		// Set when width or left is -1; only then are widget positions computed.
		boolean calcPosition = false;
		if(width == -1) {
			calcPosition = true;
			width = 0;
			height = 0;
			// Width is the widest row (widget widths plus 50 px gaps); height is the summed row
			// heights plus 50 px between rows; both get 60 px padding per side. Example: one row
			// of widgets 100 and 200 wide gives 350, so width 470.
			for(int i=0;i<rows.length;i++) {
				int rowWidth = (rows[i].length - 1) * 50;
				int rowHeight = rows[i][0].getHeight();
				for(int j=0;j<rows[i].length;j++) {
					rowWidth += rows[i][j].getWidth();
					if(rowHeight < rows[i][j].getHeight()) {
						rowHeight = rows[i][j].getHeight();
					}
				}
				if(rowWidth > width) {
					width = rowWidth;
				}
				height += rowHeight;
			}
			width += 60 + 60;
			height += 60 + 60;
			height += (rows.length - 1) * 50;
		}
		// Centres the box on 1280x720; for width 470, left becomes 405.
		if(left == -1) {
			left = (1280 - width) / 2;
			top = (720 - height) / 2;
			calcPosition = true;
		}
		
		// Each row is centred horizontally, and each widget is centred vertically within its row's
		// tallest height; in the example the widest row starts at 405 + 60 = 465.
		if(calcPosition) {
			int rowLeft, rowTop = top + 60;
			for(int i=0;i<rows.length;i++) {
				int rowWidth = (rows[i].length - 1) * 50;
				int rowHeight = rows[i][0].getHeight();
				for(int j=0;j<rows[i].length;j++) {
					rowWidth += rows[i][j].getWidth();
					if(rowHeight < rows[i][j].getHeight()) {
						rowHeight = rows[i][j].getHeight();
					}
				}
				rowLeft = left + (width - rowWidth) / 2;
				for(int j=0;j<rows[i].length;j++) {
					rows[i][j].setPosition(rowLeft, rowTop + (rowHeight - rows[i][j].getHeight()) / 2);
					rowLeft += rows[i][j].getWidth() + 50;
				}
				rowTop += rowHeight + 50;
			}
		}
	}

	public GridPanel(Widget[][] rows, boolean enabled) {
		this(rows, -1, -1, -1, -1, enabled);
	}
	
	/**
	 * draw, touch routing and getWidgets all dereference rows, so none may be called after this.
	 */
	public void release() {
		rows = null;
	}
	
	public void draw(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer) {
		// Blending is on only for the translucent fill and the outline, and is turned off before
		// the widgets are drawn.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 0.60784316f);
		shapeRenderer.rect(left, top, width, height);
		shapeRenderer.end();
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(0, 0, 0, 1);
		shapeRenderer.rect(left, top, width, height);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		// All widgets share one batch begin/end, so Widget.draw implementations must draw without
		// beginning the batch themselves.
		spriteBatch.begin();
		for(final Widget[] widgets : rows) {
			for(Widget widget : widgets) {
				widget.draw(spriteBatch, shapeRenderer);
			}
		}
		spriteBatch.end();
	}
	
	@Override
	public  boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// InputArea returns true for a touch outside the box and marks it pressed; only touches
		// inside reach the widgets. The event is always consumed.
		if(!super.touchDown(screenX, screenY, pointer, button)) {
			for(final Widget[] widgets : rows) {
				for(Widget widget : widgets) {
					widget.touchDown(screenX, screenY);
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onTouchExit(int screenX, int screenY, int pointer, int button) {
		// InputArea notifies its listener only when a press that began outside also ends outside;
		// every other release goes to the widgets, so a pressed widget can fire or reset.
		if(!super.onTouchExit(screenX, screenY, pointer, button)) {
			for(final Widget[] widgets : rows) {
				for(Widget widget : widgets) {
					widget.touchUp(screenX, screenY);
				}
			}
		}
		return true;
	}
	
	/**
	 * Flattens the rows in row-major order, e.g. rows {A,B},{C} give A, B, C.
	 */
	public Widget[] getWidgets() {
		ArrayList widgets = new ArrayList();
		for(int i=0;i<rows.length;i++) {
			Widget[] row = rows[i];
			for(Widget widget : row) {
				widgets.add(widget);
			}
		}
		return (Widget[])widgets.toArray(new Widget[0]);
	}
}
