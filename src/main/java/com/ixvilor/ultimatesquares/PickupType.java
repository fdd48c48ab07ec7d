/*
 * Power-up kinds. NONE is the player's plain state, and Pickup maps the other three to images.
 */
package com.ixvilor.ultimatesquares;

public enum PickupType {
    NONE,
    BOMB,
    CRASHER,
    INDESTRUCTIBLE
}
