/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), with only
 * what com.da.config calls. No network and no fill: a load ends in onError (no fill).
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
