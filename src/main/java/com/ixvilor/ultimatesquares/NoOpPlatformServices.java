/*
 * Implements PlatformServices so that every method does nothing. Void methods return at once, and
 * the queries report logged out, no Facebook, ads closed and an UNKNOWN like status. Profile and
 * friends come back as null. None of the request methods runs the Action it receives, so a caller
 * waiting on that callback never hears back.
 */
package com.ixvilor.ultimatesquares;

import java.util.List;

public class NoOpPlatformServices implements PlatformServices {

    //=====
    public NoOpPlatformServices() {
    }

    @Override
    public void loadOrShowInterstitial() {
    }


    //=====
    @Override
    public void openFacebookInStore() {
    }

    @Override
    public void openFacebookPage() {
    }

    //---------------------
    @Override
    public boolean isLoggedIn() {
        return (false);
    }

    @Override
    public void inviteFriends() {
    }

    //===============
    @Override
    public void logOut() {
    }

    @Override
    public PlayerProfile getPlayerInfo() {
        // Callers must test for null before reading any profile field.
        return(null);
    }

    @Override
    public LikeStatus getLikeStatus() {
        return(LikeStatus.UNKNOWN);
    }

    @Override
    public List getFriends() {
        // A null list, not an empty one, so iterating it without a check fails.
        return(null);
    }

    //======
    @Override
    public void requestFriends(Action action) {
    }

    /**
     * The Action is dropped, so getLikeStatus keeps returning UNKNOWN.
     */
    @Override
    public void requestLikeStatus(Action action) {
    }

    @Override
    public void logIn(Action action) {
    }

    //======
    @Override
    public void share(com.badlogic.gdx.graphics.Pixmap image, String title, String description, ShareTarget target) {
    }

    @Override
    public void requestProfile(Action action) {
    }

    @Override
    public AdState getAdState() {
        // Always reports closed ads, so code waiting for an ad to close can go on at once.
        return (AdState.ADS_CLOSED);
    }

    @Override
    public boolean isFacebookAvailable() {
        return (false);
    }

    @Override
    public void showToast(String message, ToastLength length) {
    }
}
