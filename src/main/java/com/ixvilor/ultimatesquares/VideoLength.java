package com.ixvilor.ultimatesquares;

/**
 * Length argument passed to PlatformServices.showAd along with the ad id.
 */
public enum VideoLength {
    Short,
    Long;
}
