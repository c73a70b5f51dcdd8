/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: an interstitial is ready only after a test calls
 * IronSourceStandIn.fillInterstitial(); the listeners hear what the SDK would tell them.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/** What the stand-in was asked, and the one way to give it a fill (a test's own call). */
public final class IronSourceStandIn {
    static boolean initialized;
    static boolean interstitialReady;
    public static String initAppKey;
    public static int initCount;
    public static int interstitialLoads;
    public static int interstitialShows;

    private IronSourceStandIn() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** For tests: an interstitial is loaded and the listener hears onAdReady. */
    public static void fillInterstitial() {
        interstitialReady = true;
        if (IronSource.interstitialListener != null) {
            IronSource.interstitialListener.onAdReady(new AdInfo(IronSource.AD_UNIT.INTERSTITIAL.name()));
        }
    }

    public static void reset() {
        initialized = false;
        interstitialReady = false;
        initAppKey = null;
        initCount = 0;
        interstitialLoads = 0;
        interstitialShows = 0;
        IronSource.interstitialListener = null;
        IronSource.rewardedVideoListener = null;
        IronSource.offerwallListener = null;
    }
}
