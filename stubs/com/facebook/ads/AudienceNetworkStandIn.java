/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), with only
 * what com.da.config calls. No network and no fill: a load ends in onError (no fill) unless a
 * test made that placement ready through AudienceNetworkStandIn.fill(placementId).
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the stand-in was asked (load requests by placement id, shows) and the test's way to give a fill. */
public final class AudienceNetworkStandIn {
    public static final List<String> loadRequests = new ArrayList<>();
    public static final List<String> shows = new ArrayList<>();
    static final Set<String> filled = new HashSet<>();

    private AudienceNetworkStandIn() {
    }

    /** For tests: the next load of this placement is filled. */
    public static void fill(String placementId) {
        filled.add(placementId);
    }

    public static void reset() {
        loadRequests.clear();
        shows.clear();
        filled.clear();
    }
}
