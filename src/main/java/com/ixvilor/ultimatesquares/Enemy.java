package com.ixvilor.ultimatesquares;

//=============================================================================
public class Enemy
{
    // The enemy type selects the enemy's texture, sound and speed.
    EnemyType type;
    /**
     * Chosen by type code in the constructor. Each type has its own image.
     */
    com.badlogic.gdx.graphics.g2d.TextureRegion texture;   //image used to draw the enemy (different for each type)
    com.badlogic.gdx.graphics.g2d.TextureRegion[] pieces;  //pieces of enemy image used for explosions (different for each type)
    float x, y;             //screen position of enemy (left,bottom)
    int width, height;      //dimensions of enemy images
    com.badlogic.gdx.audio.Sound sound;   //sound effect played when enemy created
    com.badlogic.gdx.graphics.g2d.Animation animation; //enemy animation frames (ENEMY5 only)
    int speed;              //pixels per second
    int dirX, dirY;         //direction of movement (-1, 0 or 1)
    int growthRate;         //pixels per second the explosion spreads


    //Alpha fades the enemy in after it spawns. The enemy only becomes
    //active (able to collide) once it is fully visible, and it goes
    //inactive again as soon as it explodes.
    float alpha = 0, animTime;
    boolean active = false;
    float explosionProgress=0; //0 = not exploding

    //===============
    /* Control image and sound from this type.
     */
    public Enemy(EnemyType t, int topX, int topY, int dx, int dy)
    {
        // The type sets the spawn sound and the speed in px/s. texture and pieces are indexed by
        // the type's code.
        animTime=0;
        type=t;

        switch(type) {
            // ENEMY5 is the slowest, at 80 px/s. It is the only type with an animation, and it
            // homes in on the player instead of moving straight.
            case ENEMY5:
                sound = GameAssets.enemy5SpawnSound;
                speed = 80;
                animation = GameAssets.enemy5Animation;
                break;

            case ENEMY4:
                sound = GameAssets.enemy4SpawnSound;
                speed = 318;
                break;

            case ENEMY3:
                sound = GameAssets.enemy3SpawnSound;
                speed = 159;
                break;

            case ENEMY2:
                sound = GameAssets.enemy2SpawnSound;
                speed = 318;
                break;

            case ENEMY1:
                sound = GameAssets.enemy1SpawnSound;
                speed = 318;
                break;

            case ENEMY0:
                sound = GameAssets.enemy0SpawnSound;
                speed = 159;
                break;

            default:
                speed = 159;
                break;
        }

        texture  = GameAssets.enemyFramesRegions[type.getCode()];
        pieces   = GameAssets.enemyPartFramesRegions[type.getCode()];
        x        = topX;
        y        = topY;

        // ENEMY5 keeps dirX and dirY at 0 because it moves through chase(), not move().
        if (type == EnemyType.ENEMY5) {
            width = texture.getRegionHeight();
            height = texture.getRegionHeight();  //Square
        } else {
            dirX     = dx;
            dirY     = dy;
            width    = texture.getRegionWidth();
            height   = texture.getRegionHeight();
        }

        //how fast the explosion will spread away from enemy
        growthRate = width/32*100;
        //Adjust in case it went off screen.
        if(x+width  > 1280.0f)
            x = 1280  - width;
        // Only the right and top edges are clamped at spawn. A position below the lower limits is
        // left as given.
        if(y+height > 720.0f)
            y = 720 - height;

        if(Settings.soundsEnabled) {
            sound.play(1.0f); //enemy spawn
        }
    }

    //=============
    private void move(float delta)
    {   x += dirX*speed*delta;
        y += dirY*speed*delta;

        // An axis is checked only while moving along it. Reaching an edge clamps the position and
        // reverses the direction. A stationary axis is never clamped.
        if(dirX != 0) {
            if(x < 0) {
                x=0;
                dirX=1;
            } else if(x+width > 1280.0f)
            {   x= 1280-width;
                dirX=-1;
            }
        }
        if(dirY != 0) {
            // The lower bound is 37, not 0, the same as in Player.clampToScreen and Pickup's spawn
            // range.
            if(y < 37.0f) {
                y =  37.0f;
                dirY=1;
            } else if(y+height > 720.0f) {
                y = 720 - height;
                dirY=-1;
            }
        }
    }

    /** Chase the player. */
    private void chase(float delta, Player player)
    {   //aim at the player's center
        // Aims from the enemy's center to the player's center.
        float deltax  = player.getCenterX() - (x + width / 2);
        float deltay  = player.getCenterY() - (y + height/2);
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

        // Steps at most speed*delta and lands on the target when closer, so it never overshoots.
        // Example: speed 80, delta 0.5 gives a 40 px step. A target 30 across and 40 up has norm
        // 50 and scale 0.8, so the enemy moves (24, 32).
        float moveDistance = speed*delta;
        if(norm > moveDistance) {
            double scale = moveDistance/norm;
            x += (float)(deltax*scale) * signx;
            y += (float)(deltay*scale) * signy;
        } else {
            x += deltax * signx;
            y += deltay * signy;
        }
    }

    //================
    public void release()
    {   texture  = null;
        pieces   = null;
        animation = null;
        sound    = null;
    }

    //=============
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta)
    {
        com.badlogic.gdx.graphics.Color c;
        float alpha0=0;

        // explosionProgress 0 means not exploding.
        if(explosionProgress == 0) { //Alive
            // The exact comparison holds because update sets alpha to exactly 255 when the fade-in
            // ends.
            if(alpha == 255) { //Fully alive
                if(animation == null) {
                    batch.draw(texture, (int)x, (int)y);
                } else {
                    animTime += delta;
                    batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) animation.getKeyFrame(animTime), (int)x, (int)y);
                }
            } else {
                //If the enemy hasn't become fully visible we want to fade
                //him in. The batch color's alpha is restored afterwards.
                c = batch.getColor();
                alpha0 = c.a;
                c.a = 1.0f*alpha/255f;
                batch.setColor(c);

                if(animation == null) {
                    batch.draw(texture, (int) x, (int) y);
                } else {
                    animTime += delta;
                    batch.draw((com.badlogic.gdx.graphics.g2d.TextureRegion) animation.getKeyFrame(animTime), (int)x, (int)y);
                }

                c.a = alpha0;
                batch.setColor(c);
            }
        } else{
            //Explode the enemy
            int halfWidth = width/2, halfHeight = height/2;
            c = batch.getColor();
            alpha0 = c.a;
            c.a = 1.0f*alpha/255f;
            batch.setColor(c);

            // Quarters are bottom-left, bottom-right, top-left and top-right. Each moves
            // diagonally outward by explosionProgress.
            batch.draw(pieces[0], (int)(x - explosionProgress),  (int)(y - explosionProgress));
            batch.draw(pieces[1], (int)(x + explosionProgress + halfWidth),  (int)(y - explosionProgress));
            batch.draw(pieces[2], (int)(x - explosionProgress),  (int)(y + explosionProgress + halfHeight));
            batch.draw(pieces[3], (int)(x + explosionProgress + halfWidth),  (int)(y + explosionProgress + halfHeight));

            c.a = alpha0;
            batch.setColor(c);
        }
    }

    //============
    public boolean update(float delta, Player player)
    {   boolean alive=true;

        //When active move. Otherwise fade in.
        if(explosionProgress == 0) { //Fully alive
            // The enemy moves while fading in, but stays inactive until alpha reaches 255, about
            // 2.55 s at 100 per second.
            if(type == EnemyType.ENEMY5) {
                chase(delta, player);
            } else {
                move(delta);
            }

            if(alpha < 255) {
                alpha += delta*100;
                if(alpha >= 255) {
                    alpha = 255;
                    active = true; //ready to explode
                }
            }
        } else {
            //explode
            alpha -= 170.0f*delta;
            // Alpha falls 170 per second from 255, so the explosion lasts about 1.5 s, after which
            // update returns false.
            if(alpha < 0) {
                alive = false;
            } else {
                // growthRate divides before multiplying: width 64 gives 64/32*100 = 200 px/s, and
                // width 48 gives 100.
                explosionProgress += delta*growthRate * (alpha/100f);//fast start, slow finish
            }
        }
        return alive;
    }

    //===============
    public boolean overlaps(int px, int py, int width2, int height2)
    {   //return true if objects overlap
        //(went inactive as soon as explosion started)
        return(active && !(px+width2<x || px>x+width || py+height2<y || py>y+height));
    }


    //===============
    public void explode()
    {
        // Further calls are ignored once exploding. Alpha restarts at 255, so the fade-out always
        // runs its full length.
        if(explosionProgress == 0) {
            active = false; //no longer active, safe against chain reaction
            alpha=255;
            explosionProgress = 1;
            if(Settings.soundsEnabled) {
                GameAssets.explodeSound.play(1.0f);
            }
        }
    }

    //================
    public boolean isDestructible()
    {
        // ENEMY2 and ENEMY5 can't be destroyed; every other type can.
        return (type != EnemyType.ENEMY2 && type != EnemyType.ENEMY5);
    }

    public EnemyType getType() {
        return type;
    }
}
