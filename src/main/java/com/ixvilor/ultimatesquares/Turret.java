package com.ixvilor.ultimatesquares;

//=============================================================================
public class Turret
    {   boolean enabled;
        float offsetX=0, offsetY=0;
        com.badlogic.gdx.graphics.g2d.TextureRegion baseTexture;         //texture for turret base
        com.badlogic.gdx.graphics.g2d.TextureRegion barrelTexture;       //texture for barrel
        int x, y;               //screen position of turret image
        int width, halfWidth;   //dimensions of the base image
        int barrelOrigin;       //center of barrel image (texture coordinates)
        int centerX, centerY;   //center of turret rotation (Screen coordinates)

    //===============
    public Turret(boolean isEnabled, int turretX, int turretY, com.badlogic.gdx.graphics.g2d.TextureRegion tBase, com.badlogic.gdx.graphics.g2d.TextureRegion tBarrel)
    {   enabled = isEnabled;
        // The rotation center uses half the base width on both axes, so the base is treated as
        // square.
        x = turretX;
        y = turretY;
        halfWidth = (width = tBase.getRegionWidth()) / 2;
        centerX = x + halfWidth;
        centerY = y + halfWidth;
        baseTexture = tBase;
        barrelTexture = tBarrel;
        // One value centers the barrel image on both axes when drawn.
        barrelOrigin = barrelTexture.getRegionWidth() / 2;
    }

    //==============
    public void resetOffset(){ offsetX = offsetY = 0.0f; };
    public void setEnabled(boolean isEnabled){ enabled = isEnabled; }
    /**
     * The argument scales halfWidth: 1 puts the barrel at the rim, 0 at the center, and -1 at the
     * opposite rim.
     */
    public void setOffsetX(float nx) { offsetX = halfWidth*nx; }
    public void setOffsetY(float ny) { offsetY = halfWidth*ny; }
    public void setOffset(float nx, float ny)
    {   offsetX = halfWidth*nx;
        offsetY = halfWidth*ny;
    }

    //======================
    /** Position the barrel so that it points at the given position.
     * The barrel offset is normalized if it surpasses the half width
     * of the turret.
     * @param ax x position to aim at
     * @param ay y position to aim at
     */
    public void aimAt(int ax, int ay)
    {   //aim at the center
        // The offset points from the center toward the target and is at most halfWidth long.
        // Example: halfWidth 32 and a target 60 right and 80 up give norm 100 and scale 0.32, so
        // the offset is (19.2, 25.6).
        float deltax  = ax - centerX;
        float deltay  = ay - centerY;
        int signx, signy;

        if (deltay < (float)0)
        {
            deltay = -deltay;
            signy = -1;
        }
        else signy = 1;

        if (deltax < (float)0)
        {
            deltax = -deltax;
            signx = -1;
        }
        else signx = 1;

        //Normalize the movment vector
        double norm = Math.sqrt(deltax*deltax + deltay*deltay); //diagonal length
        if(norm > halfWidth) {
            double scale = halfWidth/norm;
            offsetX = signx*(float)(deltax*scale);
            offsetY = signy*(float)(deltay*scale);
        } else {
            offsetX = deltax * signx;
            offsetY = deltay * signy;
        }
    }

    //================
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
    {
        // Nothing is drawn while disabled. The barrel is centered on the rotation center plus the
        // offset.
        if(enabled) {
            batch.begin();
            batch.enableBlending();
            batch.draw(baseTexture, x, y);
            batch.draw(barrelTexture, centerX + (int) offsetX - barrelOrigin, centerY + (int) offsetY - barrelOrigin);
            batch.end();
        }
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getHalfWidth() {
        return halfWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
