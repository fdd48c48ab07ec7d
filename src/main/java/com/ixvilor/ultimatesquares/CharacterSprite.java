/*
 * Plays a looping demo in which a hand sprite travels a fixed rectangular path at 130 pixels per
 * second while a player marker chases a point near the hand at 83. Both positions are offsets from
 * the origin and are advanced each frame by moveTowards. Once the marker reaches its goal, the
 * whole demo resets to its starting positions.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CharacterSprite {
	/**
	 * Path corners relative to the origin. The hand stops at the last corner, which is also where
	 * reset places it, so the first target is index 0.
	 */
	static final int[][] waypoints = { {300, 134}, {300, 40}, {12, 40}, {12, 134} };
	int originX;
	int originY;
	
	float pieceX, pieceY;
	float hintX, hintY;
	int waypointIndex = 0;
	
	public CharacterSprite(int _originX, int _originY)
	{
		originX = _originX;
		originY = _originY;		
		reset();
	}
	
	public static int getWidth()
	{
		return GameAssets.inputBackgroundRegion.getRegionWidth();
	}
	
	private void reset()
	{
		hintX = 23;
		hintY = 29;
		waypointIndex = 0;
		
		pieceX = 12;
		pieceY = 134f;
	}
	
	public void draw(SpriteBatch batch)
	{
		batch.draw(GameAssets.inputBackgroundRegion, originX, originY);
		batch.draw(GameAssets.inputPlayerRegion, originX + hintX, originY + hintY);
		batch.draw(GameAssets.inputHandRegion, originX + pieceX, originY + pieceY);
	}
	
	public void update(SpriteBatch batch, float delta)
	{
		float[] speed = moveTowards(pieceX, pieceY, waypoints[waypointIndex][0], waypoints[waypointIndex][1], 130, delta);
		pieceX = speed[0];
		pieceY = speed[1];
		
		// The exact float comparison works because moveTowards returns the target itself once it
		// is within one step. The index stops at the last waypoint, so the hand then rests there.
		if (pieceX == waypoints[waypointIndex][0] && pieceY == waypoints[waypointIndex][1] && waypointIndex < waypoints.length - 1)
			waypointIndex++;
		
		// The goal is the hand position shifted by 31,11 and centered by half the marker's size.
		int goalX = (int)pieceX + 31 - GameAssets.inputPlayerRegion.getRegionWidth()/2;
		int goalY = (int)pieceY + 11 - GameAssets.inputPlayerRegion.getRegionHeight()/2;
		float[] speed2 = moveTowards(hintX, hintY, goalX, goalY, 83, delta);
		hintX = speed2[0];
		hintY = speed2[1];
		if (hintX == goalX && hintY == goalY)
			reset();
	}
	
	/**
	 * Returns a point moved at most maxSpeed*delta toward dest, or dest exactly when closer. For
	 * example, from (12,134) to (300,134) at 130 with delta 0.05, the step is 6.5, giving
	 * (18.5,134).
	 */
	public float[] moveTowards(float x, float y, int destX, int destY, int maxSpeed, float delta)
	{
    	// Geradenvektor
    	float Vx = destX - x;
    	float Vy = destY - y;
    	
    	// Geradenvektor schnell noch Normalisierendings.. hihi⸮
    	int Nx = 1;
    	int Ny = 1;
    	// The signs are split off so that percentage scales plain magnitudes, and they are
    	// reapplied afterwards.
    	if (Vy < 0) { Vy = -Vy; Ny = -1; }
    	if (Vx < 0) { Vx = -Vx; Nx = -1; }
    	double diff = Math.sqrt(Vx*Vx + Vy*Vy);
    	
    	// Rückgabe
    	float maxSpeedDelta = maxSpeed * delta;
    	if (diff > maxSpeedDelta) {
    		double percentage = maxSpeedDelta/diff;
    		float speedX = (float)Nx * (float)(Vx * percentage);
    		float speedY = (float)Ny * (float)(Vy * percentage);
    		
    		return new float[] { x + speedX, y + speedY };
    	} else {
        	return new float[] { destX, destY };
    	}
	}
}
