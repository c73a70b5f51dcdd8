/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: every load fails with
 * "no fill", so no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The load step that the stand-in's full-screen ads share; no load is filled, so no ad is ever made. */
public abstract class StandInFullScreenAd {

    /** Never called back: no ad is ever loaded. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** Records the request and answers "no fill" on the main thread. */
    protected static void load(String adUnitId, final AdLoadCallback<?> callback) {
        MobileAdsStandIn.loadRequests.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        });
    }
}
