package com.ixvilor.ultimatesquares;

//=============================================================================
public enum EnemyType
{   ENEMY0(0),
    ENEMY1(1),
    ENEMY2(2),
    ENEMY3(3),
    ENEMY4(4),
    ENEMY5(5);
    /**
     * Indexes GameAssets.enemyFramesRegions and enemyPartFramesRegions, so it must match their order.
     */
    int code;
    EnemyType(int aCode){ code=aCode;}
    public int getCode() { return code; }
}
