/*
 * Drives directional navigation over a flat list of widgets, using a selected widget and an
 * animated cursor rectangle. Button and stick events pick a neighbour with findWidgetInDirection
 * and pass it to moveTo, which clears the selection and starts a move. render must run every
 * frame: moveCursor advances the rectangle there and reselects the target only on arrival. render
 * then draws the cursor either from eight sprite frames or as a colour-flashing outline, depending
 * on Settings.cursor.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.ixvilor.ultimatesquares.GameAssets;
import com.ixvilor.ultimatesquares.Settings;

import java.util.ArrayList;

/**
 * Handles user input events and actions on a collection of widgets
 */
public class MenuCursor {
	Widget selected = null;
	/**
	 * Raw list holding only Widget instances, in the order setWidgets received them.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Cursor rectangle in screen pixels; it snaps to the selected widget and is interpolated while
	 * moving.
	 */
	float cursorX = 0, cursorY = 0, cursorWidth=0, cursorHeight=0;
	boolean active = true;
	/**
	 * Distance between the cursor's and the target's top-left corners when the move started; it is
	 * the denominator for size interpolation.
	 */
	double travelTime = 0;
	/**
	 * Despite the name, this holds the cursor size at the start of the current move; the size
	 * blends from it to the target's size.
	 */
	float targetWidth=0, targetHeight=0;
	Widget moveTarget = null;
	ActionListener listener;
	/**
	 * Strongest stick vector seen since the stick left the dead zone, together with its length.
	 */
	Vector2 touchPoint = new Vector2();
	float touchStrength = 0;
	/**
	 * Pulsing outline thickness and its signed rate per second; render bounces it between limits.
	 */
	float lineWidth = 3;
	int lineWidthStep = 20;
	/**
	 * Starts above 0.1 so the first flash-mode frame creates flashColor before it is read.
	 */
	float colorTimer = 1;
	float[] flashColor;

	public MenuCursor(Widget[] items, ActionListener listener) {
		this(items, true, listener);
	}

	public MenuCursor(Widget[] items, boolean active, ActionListener listener) {
		setWidgets(items);
		setListener(listener);
		this.active = active;
	}
	
	/**
	 * Traces a line from the cursor center in the given direction and returns
	 * the usable widget closest to that line, or null if there is none
	 */
	private Widget findWidgetInDirection(float directionX, float directionY) {
		// Turns the direction into a step with one component at ±1; the step goes to
		// pointAtDistance as (dy, dx), which for axis-aligned input equals the direction, e.g.
		// (1,0) gives dx=0, dy=1 and (0,-1) gives dx=-1, dy=0.
		float dx=0, dy=0;
		if(directionX > directionY) {
			if(directionX > 0) {
				dx = (1 / directionX) * directionY;
				dy = 1;
			} else {
				dx = -1;
				dy = (-1 / directionY) * directionX;
			}
		} else {
			if(directionY > 0) {
				dx = 1;
				dy = (1 / directionY) * directionX;
			} else {
				dx = (-1 / directionX) * directionY;
				dy = -1;
			}
		}
		
		Widget foundItem = null;
		ArrayList visibleItems = new ArrayList();
		// Only enabled widgets with a listener can be reached; returns null when there are none.
		for(final Object object : items) {
			Widget item = (Widget)object;
			if(item.hasListener() && item.isEnabled()) {
				visibleItems.add(item);
			}
		}
		if(visibleItems.size() == 0) {
			return foundItem;
		}
		int[][] itemPositions = new int[visibleItems.size()][2];
		for(int i=0;i<visibleItems.size();i++) {
			Widget item = (Widget)visibleItems.get(i);
			itemPositions[i][0] = item.getX() + item.getWidth() / 2;
			itemPositions[i][1] = item.getY() + item.getHeight() / 2;
		}

		// The current selection is never a candidate; the index stays -1 when nothing is selected
		// or the selection was filtered out.
		int selectedIndex = -1;
		if(selected != null) {
			for(int i=0;i<visibleItems.size();i++) {
				Widget item = (Widget)visibleItems.get(i);
				if(item.equals(selected)) {
					selectedIndex = i;
					break;
				}
			}
		}
		
		// Samples start at the cursor centre and advance by pointAtDistance with 10 each step,
		// while they stay strictly inside 0..1280 by 0..720.
		Vector2 projOrigin = new Vector2((int)(cursorX+(cursorWidth/2)), (int)(cursorY+(cursorHeight/2)));
		int distance = 10;
		Vector2 originTrace = GameUtils.pointAtDistance((int)projOrigin.x, (int)projOrigin.y, dy, dx, (float)distance);
		float[] extraDistances = new float[visibleItems.size()];
		for(int i=0;i<visibleItems.size();i++) {
			extraDistances[i] = Float.MAX_VALUE;
		}
		distance = 10;
		while(originTrace.x > 0 && originTrace.x < 1280 && originTrace.y > 0 && originTrace.y < 720) {
			int originX = (int)originTrace.x, originY = (int)originTrace.y;
			for(int i=0;i<visibleItems.size();i++) {
				if(selectedIndex == i) {
					continue;
				}
				double itemDistance = GameUtils.distance(originX, originY, itemPositions[i][0], itemPositions[i][1]);
				// A widget centre counts when it lies closer to the sample than the distance
				// travelled, so the capture radius widens further along the ray. Its score is that
				// gap plus the distance, e.g. 12 px off at distance 20 scores 32, and each widget
				// keeps its lowest score.
				if(itemDistance < distance) {
					itemDistance += distance;
					if(itemDistance < extraDistances[i]) {
						extraDistances[i] = (float)itemDistance;
					}
				}
			}
			distance += 10;
			originTrace = GameUtils.pointAtDistance((int)originTrace.x, (int)originTrace.y, dy, dx, 10);
		}
		
		// Picks the lowest score; widgets never captured keep Float.MAX_VALUE and cannot win, so
		// the result may be null.
		float bestDistance = Float.MAX_VALUE;
		for(int i=0;i<visibleItems.size();i++) {
			if(selectedIndex != i && extraDistances[i] < bestDistance) {
				bestDistance = extraDistances[i];
				foundItem = (Widget)visibleItems.get(i);
			}
		}
		return foundItem;
	}

	/**
	 * Moves the cursor towards the target widget in a smooth transition 
	 */
	private void moveCursor(float delta) {
		// Moves the top-left corner in a straight line toward the target's top-left at 1500 px per
		// second; signX is -1 when the target lies to the right, so subtracting it moves right.
		if(moveTarget != null) {
			float deltaX = moveTarget.getX() - cursorX;
			float deltaY = moveTarget.getY() - cursorY;
			int signY = 1;
			if(deltaY < 0) {
				deltaY *= -1;
				signY = -1;
			}
			int signX = 1;
			if(deltaX < 0) {
				deltaX *= -1;
			} else {
				signX = -1; 
			}
			double remainingDistance = Math.sqrt(deltaY*deltaY + deltaX*deltaX);
			float speed = 1500*delta; // Cursor speed in pixels/second
			if(remainingDistance > speed) {
				double ratio = speed / remainingDistance;
				cursorX = cursorX - (signX * (float)(ratio * deltaX));
				cursorY = cursorY + (signY * (float)(ratio * deltaY));
				remainingDistance -= speed;
				// Size blends by the fraction of the path still left: with travelTime 300 and 150
				// left, a start width of 100 and a target width of 200 give 200 + (int)(0.5 *
				// -100) = 150.
				double itemRatio = remainingDistance / travelTime;
				cursorWidth = moveTarget.getWidth() + (int)(itemRatio * (targetWidth-moveTarget.getWidth()));
				cursorHeight = moveTarget.getHeight() + (int)(itemRatio * (targetHeight-moveTarget.getHeight()));
			} else {
				// When the rest of the path fits in one frame's step, the cursor snaps via select,
				// which restores the selection that moveTo cleared.
				select(moveTarget);
				moveTarget = null;
			}
		}
	}
	
	private void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public Widget getSelected() {
		return selected;
	}

	/**
	 * Presses are consumed without action; navigation and firing happen on release in onButtonUp.
	 */
	public boolean onButtonDown(Controller controller, int keycode) {
		return true;
	}

	public boolean onAxisMoved(Controller controller, int axis, float value) {
		if(!active) {
			return false;
		}
		Vector2 analogStick;
		// On desktop, axis 1 becomes the vector's x and axis 0 its y. Elsewhere the code reads
		// axes 0/1, or the pair 2/3 for controllers whose name contains that string and 3/4 for
		// all others. Unrelated axes return false.
		if(Gdx.app.getType() == ApplicationType.Desktop) {
			if(axis != 0 && axis != 1) {
				return false;
			}
			analogStick = new Vector2(controller.getAxis(1), controller.getAxis(0));
		} else {
			if(axis == 0 || axis == 1) {
				analogStick = new Vector2(controller.getAxis(0), controller.getAxis(1));
			} else {
				int code1, code2;
				if(controller.getName().contains("PLAYSTATION(R)3 Controller")) {
					code1 = 2;
					code2 = 3;
				} else {
					code1 = 3;
					code2 = 4;
				}
				if(axis == code1 || axis == code2) {
					analogStick = new Vector2(controller.getAxis(code1), controller.getAxis(code2));
				} else {
					return false;
				}
			}
		}
		// While the stick is past the 0.14 dead zone, the strongest deflection is remembered; when
		// it drops back inside, one move is made in that direction and the memory resets, so each
		// flick moves the cursor once.
		final double TRIGGER_THRESHOLD = 0.14;
		float newPower = analogStick.dst(0, 0);
		if(newPower > TRIGGER_THRESHOLD) {
			if(newPower > touchStrength) {
				touchPoint = analogStick;
				touchStrength = newPower;
			}
		} else {
			if(touchStrength != 0) {
				Widget foundItem = findWidgetInDirection(touchPoint.x, touchPoint.y);
				touchPoint.x = touchPoint.y = 0;
				touchStrength = 0;
				moveTo(foundItem);
			}
		}
		return true;
	}

	public boolean onButtonUp(Controller controller, int keycode) {
		if(!active) {
			return false;
		}

		// Code 96 fires the selection only if it is enabled and active, so it does nothing
		// mid-move while selected is null. Code 97 goes to the listener with the controller. Codes
		// 21, 22, 19 and 20 navigate in directions (-1,0), (1,0), (0,-1) and (0,1).
		if(keycode == 96) {
			if(selected != null && selected.isEnabled() && selected.isActive()) {
				selected.fire();
			}
		} else if(keycode == 97) {
			if(listener != null) {
				listener.onAction(this, new Object[] {controller, keycode});
			}
		} else {
			if(keycode == 21) {
				moveTo(findWidgetInDirection(-1, 0));
			} else if(keycode == 22) {
				moveTo(findWidgetInDirection(1, 0));
			} else if(keycode == 19) {
				moveTo(findWidgetInDirection(0, -1));
			} else if(keycode == 20) {
				moveTo(findWidgetInDirection(0, 1));
			} 
		}
		return true;
	}

	public void moveTo(Widget foundItem) {
		// A null target leaves the cursor in place; otherwise the selection is cleared for the
		// duration of the move and the current size is recorded as the start size.
		if(foundItem != null) {
			select(null);
			moveTarget = foundItem;
			travelTime = GameUtils.distance((int)cursorX, (int)cursorY, moveTarget.getX(), moveTarget.getY());
			targetWidth = cursorWidth;
			targetHeight = cursorHeight;
		}
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setWidgets(Widget[] widgets) {
		// The array must be non-empty, because items.get(0) throws on an empty list; the first
		// widget becomes the selection.
		items.clear();
		for(Widget widget : widgets) {
			items.add(widget);
		}
		select((Widget)items.get(0));
	}

	public void select(Widget selection) {
		selected = selection;
		// Snaps the rectangle to the widget and cancels any move in progress; null only clears the
		// selection and leaves the rectangle where it is.
		if(selected != null) {
			cursorX = selection.getX();
			cursorY = selection.getY();
			cursorWidth = selection.getWidth();
			cursorHeight = selection.getHeight();
			if(moveTarget != null) {
				travelTime = 0;
				targetWidth = 0;
				targetHeight = 0;
				moveTarget = null;
			}
		}
	}

	public void render(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer, float delta) {
		// An inactive cursor neither moves nor draws, so a pending move pauses.
		if(!active) {
			return;
		}
		
		moveCursor(delta);
		
		// In sprite mode the thickness bounces between 0 and 15, reflecting any overshoot, e.g. 17
		// becomes 13 and -2 becomes 2; after the first bounce the rate is ±30.
		if(Settings.cursor != 0) {
			lineWidth += lineWidthStep * delta * GameAssets.densityScales[Settings.musicVolume];
			if(lineWidth > 15) {
				lineWidth = 15 - (lineWidth % 15);
				lineWidthStep = -30;
			} else if(lineWidth < 0) {
				lineWidth = -(lineWidth % -15);
				lineWidthStep = 30;
			}
			
			int index = Settings.cursor-1;
			int cx = (int)cursorX, cy=(int)cursorY, cw=(int)cursorWidth, ch=(int)cursorHeight;
			
			// Eight frames form a border pushed outward by the thickness. Corners 0, 2, 5 and 7
			// are drawn at natural size, edges 1 and 6 stretch across the width, and edges 3 and 4
			// stretch down the height; frame 0's region size sets every edge thickness.
			int x2 = (int)lineWidth;
			int vertLeft = cy-x2-GameAssets.cursorFrames[index][0].getRegionHeight();
			int horLeft = cx-x2-GameAssets.cursorFrames[index][0].getRegionWidth();
			int centerLeft = cx-x2;
			int vertRight = cx+cw+x2;
			int horWidth = cw+x2+x2;
			int horHeight = ch+x2+x2;
			int centerTop = cy-x2;
			int vertBottom = cy+ch+x2;
			
			spriteBatch.begin();
			spriteBatch.draw(GameAssets.cursorFrames[index][0], horLeft, vertLeft);
			spriteBatch.draw(GameAssets.cursorFrames[index][1], centerLeft, vertLeft, horWidth, GameAssets.cursorFrames[index][0].getRegionHeight());
			spriteBatch.draw(GameAssets.cursorFrames[index][2], vertRight, vertLeft);
			spriteBatch.draw(GameAssets.cursorFrames[index][3], horLeft, centerTop, GameAssets.cursorFrames[index][0].getRegionWidth(), horHeight);
			spriteBatch.draw(GameAssets.cursorFrames[index][4], vertRight, centerTop, GameAssets.cursorFrames[index][0].getRegionWidth(), horHeight);
			spriteBatch.draw(GameAssets.cursorFrames[index][5], horLeft, vertBottom);
			spriteBatch.draw(GameAssets.cursorFrames[index][6], centerLeft, vertBottom, horWidth, GameAssets.cursorFrames[index][0].getRegionHeight());
			spriteBatch.draw(GameAssets.cursorFrames[index][7], vertRight, vertBottom);
			spriteBatch.end();
		} else {
			// In flash mode the width bounces between 3 and 10, e.g. 11 becomes 9 and 2 becomes 4,
			// and a new random colour is picked after each 0.1 s.
			lineWidth += lineWidthStep * delta * GameAssets.densityScales[Settings.musicVolume];
			if(lineWidth > 10) {
				lineWidth = 10 - (lineWidth % 10);
				lineWidthStep = -14;
			} else if(lineWidth < 3) {
				lineWidth = -((lineWidth-3) % -10) + 3;
				lineWidthStep = 14;
			}
			colorTimer += delta;
			if(colorTimer > 0.1) {
				colorTimer = 0;
				flashColor = new float[] {GameUtils.randomInt(0, 255) / 255.0f, GameUtils.randomInt(0, 255) / 255.0f, GameUtils.randomInt(0, 255) / 255.0f};
			}

			// The global GL line width is reset to 1 after the outline, so other line drawing is
			// unaffected.
			Gdx.gl.glLineWidth(lineWidth);
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(flashColor[0], flashColor[1], flashColor[2], 1);
			shapeRenderer.rect(cursorX-8, cursorY-8, cursorWidth+16, cursorHeight+16);
			shapeRenderer.end();
			Gdx.gl.glLineWidth(1);
		}
	}
}
