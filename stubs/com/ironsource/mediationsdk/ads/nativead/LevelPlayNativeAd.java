/*
 * Stand-in for the IronSource (LevelPlay) native ad (com.ironsource.mediationsdk.ads.nativead
 * .LevelPlayNativeAd), which no registry here serves. Only the members the app names: the SDK's
 * shrunk static callbacks b, c and d, which the app's merged task runnables (app.background) run on
 * the SDK's behalf to tell a native ad's listener it loaded, was clicked or was shown. The app never
 * makes a native ad, so there is no listener to tell: they do nothing.
 */
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public class LevelPlayNativeAd {
    private LevelPlayNativeAd() {
    }

    public static void b(LevelPlayNativeAd ad, AdInfo adInfo) {
    }

    public static void c(LevelPlayNativeAd ad) {
    }

    public static void d(LevelPlayNativeAd ad, AdInfo adInfo) {
    }
}
