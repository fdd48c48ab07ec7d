/*
 * The player square. It holds a position clamped to the play area, a timed power-up state with its
 * own animation and music, and a death explosion. Each frame the caller runs update, which counts
 * the state timer down or advances the explosion. It then runs draw, which shows the idle image,
 * the state animation with a countdown, or four flying quarters. setState, die and reset move
 * between these modes, and isDead is true whenever deathProgress is nonzero.
 */
package com.ixvilor.ultimatesquares;

public class Player
{
    /**
     * NONE means the idle image is drawn, with no timer, music or animation.
     */
    PickupType state=PickupType.NONE;
    /**
     * Seconds left in the current state; it is 0 while in NONE.
     */
    float stateTimer=0;
    /**
     * Used only while state is not NONE, and reset to null when the state ends.
     */
    com.badlogic.gdx.graphics.g2d.Animation stateTexture=null;
    com.badlogic.gdx.audio.Music stateSound=null;
    float animTime=0;
    MainGame owner;

    float x, y;                 //screen position
    int width, height;          //size of the idle image
    /**
     * During the explosion alpha falls from 255 toward 0. deathProgress is how far each quarter
     * has flown, and any nonzero value marks the player dead.
     */
    float alpha=255f, deathProgress=0;

    //===========
    public Player(MainGame gameOwner, int px, int py)
    {
        owner=gameOwner;
        x=px;
        y=py;
        // The size comes from the idle region. It is used for clamping, centers and the explosion
        // even while animation frames are drawn.
        width  = GameAssets.playerIdleRegion.getRegionWidth();
        height = GameAssets.playerIdleRegion.getRegionHeight();
    }

    /**
     * Keeps the whole square within x 0..1280 and y 37..720.
     */
    private void clampToScreen() {
        if(x < 0) {
            x = 0;
        }
        if(y < 37.0f) {
            y = 37.0f;
        }
        if(x + width > 1280.0f) {
            x = 1280 - width;
        }
        if(y + height > 720.0f) {
            y = 720 - height;
        }
    }
    //=======
    public void release()
    {
        stateTexture = null;
        if(stateSound != null) {
            stateSound.stop();
        }
        stateSound=null;
    }

    //============
    /** Move player by the given angles, which are divided by divisor.
     * @param divisor must be > 0
     */
    public void move(float angleX, float angleY, int divisor, float delta)
    {   if(!isDead()) {
            // Full speed is 476 pixels per second. For example, angleX 10, divisor 10 and delta
            // 0.5 move the player 238 pixels right.
            x += (angleX / divisor) * 476.0f * delta;
            y += (angleY / divisor) * 476.0f * delta;
            clampToScreen();
        }
    }

    /**
     * Does no clamping or death check, unlike move and moveTowards.
     */
    public void setPosition(int px, int py) {
        x = px;
        y = py;
    }
    /** Move player toward point (px, py). */
    public void moveTowards(int px, int py, float delta)
    {   if (!isDead())
        {   int signx, signy;
            // The target is compared with the bottom-left corner, not the center.
            float deltax = px - x;
            float deltay = py - y;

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
            // The step length for this frame; delta 0.02 gives 9.52 pixels.
            float moveDistance = 476.0f * delta;
            // A far target gets a step of exactly moveDistance along the line. A near one is
            // reached at once, so the player never overshoots it.
            if(norm > moveDistance) {
                double scale = moveDistance / norm;
                x += (float) (deltax * scale) * signx;
                y += (float) (deltay * scale) * signy;
            } else {
                x = px;
                y = py;
            }
            // Clamping after the snap keeps an off-screen target from pulling the player out of
            // bounds.
            clampToScreen();
        }
    }

    //================
    /** Draw the player. */
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta)
    {   if(!isDead())
        {   if(state == PickupType.NONE)
                batch.draw(GameAssets.playerIdleRegion, (int)x, (int)y);
            else
            {   animTime += delta;
                // Relies on setState having filled stateTexture, which it does for INDESTRUCTIBLE
                // and CRASHER.
                batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) stateTexture.getKeyFrame(animTime), (int)x, (int)y);

                //============DRAW TIME LEFT IN STATE================
                int timeleft=(int)(stateTimer*5+.999f);
                // The countdown shows five ticks per second, rounded up: stateTimer 2.1 gives
                // (int)(10.5+0.999) = 11. The cap holds it at two digits once the timer passes
                // about 19.8 seconds.
                if(timeleft > 99) {//at most two digits
                    timeleft = 99;
                }
                // Shifts the number right by 13 pixels for one digit, 6 for 10..19 and 5 above 19.
                int tLW=(timeleft > 19) ? 5 : (timeleft > 9) ? 6 : 13;
                GameAssets.arial30Font.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                GameAssets.arial30Font.draw(batch, Integer.toString(timeleft), tLW + x, 8 + y);
            }
        }
        else
        {   //Explode the player
            // Each quarter starts at its own corner and moves outward by deathProgress on both
            // axes.
            int halfWidth = width/2, halfHeight = height/2;
            // The batch alpha is set for the fade and put back afterwards, so later draws keep
            // their opacity.
            com.badlogic.gdx.graphics.Color c = batch.getColor();
            float alpha0 = c.a;
            c.a=alpha/255f;
            batch.setColor(c);

            batch.draw(GameAssets.playerQuarters[0], (int)(x - deathProgress),  (int)(y - deathProgress));
            batch.draw(GameAssets.playerQuarters[1], (int)(x + deathProgress + halfWidth),  (int)(y - deathProgress));
            batch.draw(GameAssets.playerQuarters[2], (int)(x - deathProgress),  (int)(y + deathProgress + halfHeight));
            batch.draw(GameAssets.playerQuarters[3], (int)(x + deathProgress + halfWidth),  (int)(y + deathProgress + halfHeight));

            c.a=alpha0;
            batch.setColor(c);
        }
    }

    //======
    /** Replenish state time if in same state or switch to state.
     */
    public void setState(PickupType nuState){
        // A dead player ignores every state change.
        if(!isDead()) {
            if(nuState == PickupType.NONE) {
                state = nuState;
                stateTimer = 0;

                if(stateSound != null) {
                    stateSound.stop();
                }
                stateSound=null;
                stateTexture=null;
            } else if(state == nuState) { //If same add 5 more seconds
                // Picking up the same power-up again adds 5 seconds; the cap in draw limits only
                // the shown number.
                stateTimer += 5.0f;
            } else { //Switch to new state, they don't stack
                // A different power-up replaces the current one with a fresh 5 seconds, so states
                // don't stack. The old music is stopped before the new one is chosen.
                state = nuState;
                stateTimer = 5.0f;

                if(stateSound!=null) {
                    stateSound.stop();
                }
                switch (state) {
                  case INDESTRUCTIBLE:
                    stateSound    = GameAssets.indestructibleMusic;
                    stateTexture = GameAssets.playerRunAnimation;
                    break;

                  case CRASHER:
                    stateSound = GameAssets.crasherMusic;
                    stateTexture  = GameAssets.playerWalkAnimation;
                    break;

                  default:
                    break;
                }

                // Music starts only when sound is on; playStateSound can start it later.
                if(Settings.soundsEnabled) {
                    stateSound.play();
                }
            }
        }
    }

    //================
    public boolean update(float delta)
    {   boolean alive=true;

        if(!isDead()) {
            // When the timer runs out the player goes back to NONE and the music is stopped and
            // released.
            if (stateTimer > 0) {
                stateTimer -= delta;
                if (stateTimer <= 0) {
                    //revert to basic
                    state = PickupType.NONE;
                    stateTimer = 0;
                    stateSound.stop();
                    stateSound = null;
                    stateTexture = null;
                }
            }
        } else {
            //explode
            alpha -= 170.0f*delta;
            // The fade lasts about 255/170 = 1.5 seconds, and update returns false once alpha
            // would drop below 0.
            if(alpha < 0) {
                alpha = 0;
                alive = false;
            } else {
                // Integer division: width 64 gives 64/32*100 = 200, and any width under 32 gives
                // 0.
                float growthStep = (width/32*100);
                // The spread slows as alpha falls. At alpha 255, a 0.1 s frame with growthStep 200
                // adds 51 pixels.
                deathProgress += delta * growthStep * (alpha/100f);//fast start, slow finish
            }
        }
        return alive;
    }

    //===============
    public void die()
    {   if(!isDead())
        {
            // Clears the power-up and stops its music before isDead turns true, because setState
            // ignores a dead player.
            setState(PickupType.NONE);
            // Starting at 1 rather than 0 is what makes isDead true.
            deathProgress=1; //not 0 = exploding
            if(Settings.soundsEnabled) {
                GameAssets.explodeSound.play(1.0f);
            }
        }
    }

    //================
    public boolean isDead(){ return(deathProgress != 0); }//not 0 = exploding

    //================
    public void reset()
    {   alpha=255;
        // Ends the explosion and restores full opacity; position and state stay as they were.
        deathProgress=0;
    }

    //================
    public void pauseStateSound()
    {
        if(stateSound != null) {
            stateSound.pause();
        }
    }

    //====================
    public void playStateSound()
    {
        // Resumes the music only when sound is enabled, matching setState.
        if(stateSound != null && Settings.soundsEnabled) {
            stateSound.play();
        }
    }

    //=========
    public PickupType getState(){ return(state); }
    /**
     * The float position is truncated toward zero.
     */
    public int getX(){ return((int)x); }
    public int getY(){ return((int)y); }
    /**
     * Centers use the truncated position plus half the integer size; x 10.7 with width 33 gives
     * 10+16 = 26.
     */
    public int getCenterX(){ return((int)x+width/2); }
    public int getCenterY(){ return((int)y+height/2); }
    //width and height
    public int getWidth() {  return(width); }
    public int getHeight(){  return(height); }
}
