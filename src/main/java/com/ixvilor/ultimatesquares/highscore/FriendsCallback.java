package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;
import com.ixvilor.ultimatesquares.PlayerProfile;

import java.util.List;

/**
 * Last link of the chain. It loads the friends list using the player's id in hex as the id
 * and the friends joined by toIdString. With no friends list it shows error 8.
 */
class FriendsCallback implements Action {

    final ProfileCallback profile;

    FriendsCallback(ProfileCallback profile) {
        this.profile = profile;
    }

    @Override
    public void execute() {
        List<PlayerProfile> friends = profile.permission.login.screen.social.getFriends();

        if (friends != null) {
            profile.permission.login.screen.period = Period.FRIENDS;
            profile.permission.login.screen.loadHighscores(Long.toHexString(profile.permission.login.screen.social.getPlayerInfo().id), profile.permission.login.screen.toIdString(friends));
        } else {
            profile.permission.login.screen.loadState = LoadState.ERRORCODE;
            profile.permission.login.screen.errorCode = 8;
        }
    }

}
