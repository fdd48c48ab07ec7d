package com.ixvilor.ultimatesquares;

import java.util.List;

/**
 * Platform hooks. NoOpPlatformServices implements every method as doing nothing or returning a
 * fixed default.
 */
public interface PlatformServices
{
    void initialize2();
    boolean isLoggedIn();
    void onPause2();
    void onResume2();
    public PlayerProfile getPlayerInfo();
    public List getFriends();
    public LikeStatus getLikeStatus();
    public void share(com.badlogic.gdx.graphics.Pixmap image, String title, String description, ShareTarget target);

    //For video Ads
    void setCloseListener(Action showScoreListener);
    void setFailListener(Action showScoreListener);
    void addListener(Action a);
    void removeListener(Action a);
    public AdState getAdState();
    public boolean isAdReady();
    public void showAd(String id, VideoLength len);

    public void showBanner();
    public void hideBanner();
}
