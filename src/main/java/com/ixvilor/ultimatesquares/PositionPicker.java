/*
 * Chooses random top-left positions for a crystal-sized rectangle inside a 1280x720 area, with y
 * starting at 37. It can optionally reject spots too close to the player or within a turret's
 * reach, and it answers overlap queries against that rectangle. Each constructor reads the size
 * from the crystal region before picking.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PositionPicker {
	int posX, posY, width, height;
	
	public PositionPicker() {
		width = GameAssets.crystalRegion.getRegionWidth();
		height = GameAssets.crystalRegion.getRegionHeight();
		
		randomizePosition();
	}
	
	public PositionPicker(Player _player) {
		width = GameAssets.crystalRegion.getRegionWidth();
		height = GameAssets.crystalRegion.getRegionHeight();
		
		randomizeAwayFrom(_player);
	}
	
	public PositionPicker(Player _player, Turret _turret) {
		width = GameAssets.crystalRegion.getRegionWidth();
		height = GameAssets.crystalRegion.getRegionHeight();
		
		randomizeAwayFromWithin(_player, _turret);
	}
	
	public void randomizePosition()
	{
		posX = com.ixvilor.input.GameUtils.randomInt(0, 1280 - width);
		posY = com.ixvilor.input.GameUtils.randomInt(37, 720 - height);
	}
	
	public void draw(SpriteBatch batch)
	{
		batch.draw(GameAssets.crystalRegion, posX, posY);
	}
	
	/**
	 * Uses rejection sampling, redrawing until the player's x,y is at least 150 from the crystal's
	 * top-left. There is no retry limit, so it keeps looping while no spot qualifies.
	 */
	public void randomizeAwayFrom(Player _player) {
		do {
			posX = com.ixvilor.input.GameUtils.randomInt(0, 1280 - width);
			posY = com.ixvilor.input.GameUtils.randomInt(37, 720 - height);			
			float Vx = _player.x - posX;
			float Vy = _player.y - posY;

			if (Vy < 0) Vy = -Vy;
			if (Vx < 0) Vx = -Vx;
			double distance2 = Math.sqrt(Vx*Vx + Vy*Vy);
			if (distance2 >= 150)
				break;
		} while (true);
	}
	
	public void randomizeAwayFromWithin(Player _player, Turret _turret) {
		do {
			posX = com.ixvilor.input.GameUtils.randomInt(0, 1280 - width);
			posY = com.ixvilor.input.GameUtils.randomInt(37, 720 - height);			
			
			float Vx = _player.x - posX;
			float Vy = _player.y - posY;

			if (Vy < 0) Vy = -Vy;
			if (Vx < 0) Vx = -Vx;
			double distance2 = Math.sqrt(Vx*Vx + Vy*Vy);
			
			// Here the player distance must exceed 150 strictly. The second test uses the
			// crystal's center against the turret center and requires more than half the turret
			// width plus 16.
			if (distance2 <= 150)
				continue;
			Vx = _turret.getCenterX() - (posX + (width / 2));
			Vy = _turret.getCenterY() - (posY + (height / 2));

			if (Vy < 0) Vy = -Vy;
			if (Vx < 0) Vx = -Vx;			
			distance2 = Math.sqrt(Vx*Vx + Vy*Vy);
			
			if (distance2 > _turret.getHalfWidth() + 16)
				break;
		} while (true);
	}
	
	public boolean overlaps(int checkX, int checkY, int checkWidth, int checkHeight)
	{
		// Edges are inclusive, so rectangles that merely touch count as overlapping.
		return checkX + checkWidth >= posX && checkX <= posX + width && checkY + checkHeight >= posY && checkY <= posY + height;
	}
}
