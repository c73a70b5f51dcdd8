/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: init completes, an interstitial load fails and a show fails; the
 * interstitial listener hears both failures.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD
    }

    static final Handler handler = new Handler(Looper.getMainLooper());
    static LevelPlayInterstitialListener interstitialListener;

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** No rewarded video is ever filled, so this listener is never called. */
    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
    }

    /** The offerwall never opens, so this listener is never called. */
    public static void setOfferwallListener(OfferwallListener listener) {
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener, AD_UNIT... adUnits) {
        IronSourceStandIn.initAppKey = appKey;
        handler.post(new Runnable() {
            @Override
            public void run() {
                IronSourceStandIn.initialized = true;
                if (listener != null) {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                }
            }
        });
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial() {
        showInterstitial((String) null);
    }

    public static void showInterstitial(String placementName) {
        if (interstitialListener != null) {
            interstitialListener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"), new AdInfo(AD_UNIT.INTERSTITIAL.name()));
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
