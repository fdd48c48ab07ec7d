/*
 * Runs a looping demo as a state machine. A left thumb animation plays, the player piece travels
 * five waypoints at 83 pixels per second, and the left thumb plays back; then the right thumb does
 * the same with a second trip. update advances timers and position by delta, and draw renders both
 * hands, the background, each thumb's current keyframe and the piece. The two thumb animations are
 * shared GameAssets objects whose play mode this class switches, so other users see those changes.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ThumbSprite {
	/**
	 * Path relative to the origin. The last point equals the start set by reset, so each trip ends
	 * where it began.
	 */
	static final int[][] waypoints = { {370, 90}, {370, 190}, {90, 190}, {90, 90}, {232, 90} };	
	
	int originX;
	int originY;
	float pieceX, pieceY;
	
	ThumbState state = ThumbState.AniDaumenLinks;
	int waypointIndex = 0;
	float leftTimer = 0;
	float rightTimer = 0;
	
	public ThumbSprite(int _originX, int _originY)
	{
		originX = _originX;
		originY = _originY;		
		reset();
	}
	
	public static int getWidth()
	{
		// A fixed width, unlike CharacterSprite, which reads its width from a region.
		return 488;
	}
	
	/**
	 * Restores the first state, the piece position and both timers, and sets both shared
	 * animations back to NORMAL after the REVERSED switches.
	 */
	private void reset()
	{
		state = ThumbState.AniDaumenLinks;
		
		pieceX = 232f;
		pieceY = 90f;
		waypointIndex = 0;
		
		leftTimer = 0;
		rightTimer = 0;
		
		GameAssets.inputHandLinksDaumenAnimation.setPlayMode(PlayMode.NORMAL);
		GameAssets.inputHandLinksDaumenFlippedAnimation.setPlayMode(PlayMode.NORMAL);
	}
	
	public void draw(SpriteBatch batch)
	{
		batch.draw(GameAssets.inputHandLinksRegion, originX, originY + 96);
		batch.draw(GameAssets.inputHandLinksFlippedRegion, originX + 401, originY + 96);
		batch.draw(GameAssets.inputBackgroundRegion, originX + 58, originY);
		// Keyframes are chosen by each side's timer, so a thumb holds its frame while its timer is
		// not advancing.
		batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) GameAssets.inputHandLinksDaumenAnimation.getKeyFrame(leftTimer), originX + 27, originY + 116);
		batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) GameAssets.inputHandLinksDaumenFlippedAnimation.getKeyFrame(rightTimer), originX + 390, originY + 116);
		batch.draw(GameAssets.inputPlayerRegion, originX + pieceX, originY + pieceY);
	}
	
	public void update(SpriteBatch batch, float delta)
	{
		if (state == ThumbState.PlayerMovingFromDL || state == ThumbState.PlayerMovingFromDR)
		{
			float[] speed = moveTowards(pieceX, pieceY, waypoints[waypointIndex][0], waypoints[waypointIndex][1], 83, delta);
			pieceX = speed[0];
			pieceY = speed[1];
			// The exact comparison works because moveTowards returns dest itself once it is within
			// one step.
			if (pieceX == waypoints[waypointIndex][0] && pieceY == waypoints[waypointIndex][1])
			{
				waypointIndex++;
				// Reaching waypoints.length ends the trip. The side's timer restarts from 0 and
				// its animation switches to REVERSED for the play-back phase.
				if (waypointIndex == waypoints.length)
				{
					if (state == ThumbState.PlayerMovingFromDL)
					{
						leftTimer = 0;
						GameAssets.inputHandLinksDaumenAnimation.setPlayMode(PlayMode.REVERSED);
						state = ThumbState.AniDaumenLinksReversed;
					}
					else if (state == ThumbState.PlayerMovingFromDR)
					{
						rightTimer = 0;
						GameAssets.inputHandLinksDaumenFlippedAnimation.setPlayMode(PlayMode.REVERSED);
						state = ThumbState.AniDaumenRechtsReversed;
					}
				}
			}
		}
		else if (state == ThumbState.AniDaumenLinks)
		{
			leftTimer += delta;
			// Each thumb phase lasts just over 0.5 seconds of accumulated delta.
			if (leftTimer > 0.5)
				state = ThumbState.PlayerMovingFromDL;
		}
		else if (state == ThumbState.AniDaumenLinksReversed)
		{
			leftTimer += delta;
			if (leftTimer > 0.5)
			{
				state = ThumbState.AniDaumenRechts;
				rightTimer = 0;
			}
		}
		else if (state == ThumbState.AniDaumenRechts)
		{
			rightTimer += delta;
			if (rightTimer > 0.5)
			{
				// The index restarts at 0 because the first trip left it at waypoints.length.
				waypointIndex = 0;
				state = ThumbState.PlayerMovingFromDR;
			}
		}
		else if (state == ThumbState.AniDaumenRechtsReversed)
		{
			rightTimer += delta;
			if (rightTimer > 0.5)
			{
				// After the right thumb plays back, the cycle begins again from the left thumb.
				reset();
			}
		}
	}
	
	/**
	 * Moves at most maxSpeed*delta toward dest, snapping to it when closer. For example, from
	 * (232,90) to (370,90) at 83 with delta 0.05, the step is 4.15, giving (236.15,90).
	 */
	public float[] moveTowards(float x, float y, int destX, int destY, int maxSpeed, float delta)
	{
    	// Geradenvektor
    	float Vx = destX - x;
    	float Vy = destY - y;
    	
    	// Geradenvektor schnell noch Normalisieren dings.. hihi⸮
    	int Nx = 1;
    	int Ny = 1;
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
