/*
 * Four values telling whether the like status is unknown, being requested, positive or negative.
 */
package com.ixvilor.ultimatesquares;

public enum LikeStatus {
    UNKNOWN,
    REQUESTING_STATE,
    LIKES_US,
    DOESNT_LIKE_US,
}
