/*
 * Hooks the game calls for ads, Facebook login, profile, friends, likes, sharing, store or page
 * links, and toast messages. NoOpPlatformServices implements every method as an empty default.
 */
package com.ixvilor.ultimatesquares;

import java.util.List;

public interface PlatformServices
{
    void loadOrShowInterstitial();
    boolean isLoggedIn();
    void inviteFriends();
    void logOut();
    public PlayerProfile getPlayerInfo();
    /**
     * A raw List; the no-op version returns null here, not an empty list.
     */
    public List getFriends();
    public LikeStatus getLikeStatus();
    public void share(com.badlogic.gdx.graphics.Pixmap image, String title, String description, ShareTarget target);

    //Facebook requests; each runs its Action when done
    void requestFriends(Action action);
    void requestLikeStatus(Action action);
    void logIn(Action action);
    void requestProfile(Action action);
    /**
     * The no-op version always answers ADS_CLOSED.
     */
    public AdState getAdState();
    public boolean isFacebookAvailable();
    public void showToast(String message, ToastLength length);

    public void openFacebookInStore();
    public void openFacebookPage();
}
