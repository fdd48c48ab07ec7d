/*
 * Picks a short or a long display time for a toast.
 */
package com.ixvilor.ultimatesquares;

/**
 * How long PlatformServices.showToast shows its message.
 */
public enum ToastLength {
    Short,
    Long;
}
