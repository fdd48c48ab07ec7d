/*
 * Destinations that can be passed to PlatformServices.share, plus Any.
 */
package com.ixvilor.ultimatesquares;

public enum ShareTarget {
    Any,
    Facebook,
    Twitter,
    WhatsApp,
    Telegram,
    Skype,
    Viber,
    Email,
    Instagram,
    Photos;
}
