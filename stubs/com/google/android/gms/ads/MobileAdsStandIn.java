/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: a load fails with
 * "no fill" unless a test made that unit ready through MobileAdsStandIn.fill(adUnitId).
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the stand-in was asked (load requests by unit id, shows) and the test's way to give a fill. */
public final class MobileAdsStandIn {
    public static int initCount;
    public static final List<String> loadRequests = new ArrayList<>();
    public static final List<String> shows = new ArrayList<>();
    static final Set<String> filled = new HashSet<>();

    private MobileAdsStandIn() {
    }

    /** For tests: the next load of this ad unit id is filled. */
    public static void fill(String adUnitId) {
        filled.add(adUnitId);
    }

    public static void reset() {
        initCount = 0;
        loadRequests.clear();
        shows.clear();
        filled.clear();
    }
}
