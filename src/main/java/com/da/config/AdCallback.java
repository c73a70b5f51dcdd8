package com.da.config;

/**
 * What an ad unit tells its caller while it is shown: the ad is on screen, the user earned the
 * reward, the ad was closed. Callers override only the ones they need.
 */
public interface AdCallback {
    default void onAdShow() {
    }

    default void onAdReward() {
    }

    default void onAdClosed() {
    }
}
