/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: a load fails with
 * "no fill" unless a test made that unit ready through MobileAdsStandIn.fill(adUnitId).
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared load and show steps of the stand-in's full-screen ads. */
public abstract class StandInFullScreenAd {
    protected final String adUnitId;
    protected FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Records the request; answers on the main thread with the ad if a test filled the unit, else no fill. */
    protected static <T> void load(String adUnitId, final T filledAd, final AdLoadCallback<T> callback) {
        MobileAdsStandIn.loadRequests.add(adUnitId);
        final boolean fill = MobileAdsStandIn.filled.remove(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    callback.onAdLoaded(filledAd);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
                }
            }
        });
    }

    /** A loaded ad shows once: showed, then dismissed at once (nobody watches in the stand-in). */
    protected boolean showOnce() {
        if (shown) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            }
            return false;
        }
        shown = true;
        MobileAdsStandIn.shows.add(adUnitId);
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        return true;
    }

    protected void dismiss() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }

}
