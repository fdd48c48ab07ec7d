/*
 * A power-up placed at a random spot in the 1280x720 play area, at least 200 pixels from the
 * player. The second constructor also keeps it clear of a turret. Each constructor calls
 * loadTexture, which picks the image from the type, before reading width and height. overlaps
 * gives an inclusive box test and release drops the texture reference.
 */
package com.ixvilor.ultimatesquares;

import com.ixvilor.input.GameUtils;

//=========================================================================
public class Pickup
{
    com.badlogic.gdx.graphics.g2d.TextureRegion texture; //chosen from the type at construction
    PickupType type;
    int x, y;
    int width, height;

    //======================
    public Pickup(PickupType theType, Player thePlayer)
    {   type=theType;
        // Must run before the next two lines, because width and height are read from the texture
        // it sets.
        loadTexture();
        width  = texture.getRegionWidth();
        height = texture.getRegionHeight();

        // Rejection sampling: positions are drawn again and again until one passes the distance
        // test, so the number of tries has no fixed limit.
        float deltax, deltay;
        //Make sure the power up is not closer than 200 pixels from the player
        do
        {
            x = GameUtils.randomInt(0, 1280-width);
            // The y range 37 to 720 minus height keeps the whole image inside the same vertical
            // bounds that Player.clampToScreen uses.
            y = GameUtils.randomInt(37,
                                    720-height);

            // Distance runs from the player's bottom-left corner to the pickup's bottom-left
            // corner, not between centers.
            deltax = thePlayer.x - x;
            deltay = thePlayer.y - y;

            if(deltay < 0) {
                deltay = -deltay;
            }

            if(deltax < 0) {
                deltax = -deltax;
            }
        } while(Math.sqrt(deltax*deltax + deltay*deltay) < 200);
    }

    public Pickup(PickupType theType, Player thePlayer, Turret theTurret)
    {   type=theType;
        loadTexture();
        width  = texture.getRegionWidth();
        height = texture.getRegionHeight();

        float deltax, deltay;
        boolean farEnough;
        //Make sure the power up is not closer than 200 pixels from the player
        do
        {
            x = GameUtils.randomInt(0, 1280 -width);
            y = GameUtils.randomInt(37, 720-height);

            deltax = thePlayer.x - x;
            deltay = thePlayer.y - y;

            if(deltay < 0) {
                deltay = -deltay;
            }

            if(deltax < 0) {
                deltax = -deltax;
            }
            // Unlike the first constructor, a distance of exactly 200 is rejected here.
            farEnough = Math.sqrt(deltax*deltax + deltay*deltay) > 200;
            if(farEnough) { //if further than 200 from player
                //Keep the powerup out of the turret's half width plus a margin
                deltax = theTurret.getCenterX() - (x+width/2);
                // This check uses the centers on both sides. For example, a turret halfWidth of 32
                // means the pickup center must lie more than 48 pixels from the turret center.
                deltay = theTurret.getCenterY() - (y + height/2);
                if(deltay < 0) {
                    deltay = -deltay;
                }
                if(deltax < 0) {
                    deltax = -deltax;
                }
                farEnough = Math.sqrt(deltax * deltax + deltay * deltay) > theTurret.getHalfWidth()+16;
            }
        } while(!farEnough);
    }

    //================
    private void loadTexture()
    {
        switch(type)
        {
            case BOMB:         texture = GameAssets.powerUpFrame0; break;
            case CRASHER:      texture = GameAssets.powerUpFrame1; break;
            case INDESTRUCTIBLE: texture = GameAssets.powerUpFrame2; break;
            // NONE and any other type fall back to the same frame as BOMB.
            default:           texture = GameAssets.powerUpFrame0; break;
        }
    }

    //================
    public void release() { texture = null; }

    //===============
    public boolean overlaps(int px, int py, int width2, int height2)
    {   //return true if objects overlap
        // Edges that only touch still count, because the comparisons are strict. For example, a
        // pickup at x 100 with width 32 overlaps a box starting at px 132.
        return(!(px+width2<x || px>x+width || py+height2<y || py>y+height));
    }

    //===============
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
    { batch.draw(texture, x, y); }

    public PickupType getType() { return type; }
}
