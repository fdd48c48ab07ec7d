/*
 * Third chain step: requests the friends list and passes the result to FriendsCallback, which
 * loads friend scores or shows error 8.
 */
package com.ixvilor.ultimatesquares.highscore;

import com.ixvilor.ultimatesquares.Action;

class ProfileCallback implements Action {

    final PermissionCallback permission;

    ProfileCallback(PermissionCallback permission) {
        this.permission = permission;
    }

    @Override
    public void execute() {
        permission.login.screen.social.requestFriends(new FriendsCallback(this));
    }

}
