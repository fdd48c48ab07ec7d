package com.ixvilor.ultimatesquares;

import java.util.List;

/**
 * Every call does nothing or returns a default: not logged in, like status UNKNOWN, no ad ready,
 * and AdState.ADS_CLOSED.
 */
public class NoOpPlatformServices implements PlatformServices {

    //=====
    public NoOpPlatformServices() {
    }

    @Override
    public void initialize2() {
    }


    //=====
    @Override
    public void showBanner() {
    }

    @Override
    public void hideBanner() {
    }

    //---------------------
    @Override
    public boolean isLoggedIn() {
        return (false);
    }

    @Override
    public void onPause2() {
    }

    //===============
    @Override
    public void onResume2() {
    }

    @Override
    public PlayerProfile getPlayerInfo() {
        // The profile and friends list are null here, not empty, so callers must check for null.
        return(null);
    }

    @Override
    public LikeStatus getLikeStatus() {
        return(LikeStatus.UNKNOWN);
    }

    @Override
    public List getFriends() {
        return(null);
    }

    //======
    @Override
    public void setCloseListener(Action showScoreListener) {
    }

    @Override
    public void setFailListener(Action showScoreListener) {
    }

    @Override
    public void addListener(Action a) {
    }

    //======
    @Override
    public void share(com.badlogic.gdx.graphics.Pixmap image, String title, String description, ShareTarget target) {
    }

    @Override
    public void removeListener(Action a) {
    }

    @Override
    public AdState getAdState() {
        return (AdState.ADS_CLOSED);
    }

    @Override
    public boolean isAdReady() {
        return (false);
    }

    @Override
    public void showAd(String id, VideoLength len) {
    }
}
