/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: every load fails with
 * "no fill", so no ad is ever shown.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in was asked: the load requests, by ad unit id. */
public final class MobileAdsStandIn {
    public static final List<String> loadRequests = new ArrayList<>();

    private MobileAdsStandIn() {
    }

    public static void reset() {
        loadRequests.clear();
    }
}
