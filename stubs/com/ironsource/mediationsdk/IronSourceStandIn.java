/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: init completes, an interstitial load fails and a show fails; the
 * interstitial listener hears both failures.
 */
package com.ironsource.mediationsdk;

/** What the stand-in was asked: the app key of init, and whether init completed. */
public final class IronSourceStandIn {
    static boolean initialized;
    public static String initAppKey;

    private IronSourceStandIn() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void reset() {
        initialized = false;
        initAppKey = null;
        IronSource.interstitialListener = null;
    }
}
