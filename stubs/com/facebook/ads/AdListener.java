/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), with only
 * what com.da.config calls. No network and no fill: a load ends in onError (no fill).
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
