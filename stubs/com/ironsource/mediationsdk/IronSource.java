/*
 * Stand-in for the IronSource (LevelPlay) mediation SDK, which no registry here serves.
 * No network and no ad fill: an interstitial is ready only after a test calls
 * IronSourceStandIn.fillInterstitial(); the listeners hear what the SDK would tell them.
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
    static LevelPlayRewardedVideoListener rewardedVideoListener;
    static OfferwallListener offerwallListener;

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener, AD_UNIT... adUnits) {
        IronSourceStandIn.initAppKey = appKey;
        IronSourceStandIn.initCount++;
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
        return IronSourceStandIn.interstitialReady;
    }

    public static void loadInterstitial() {
        IronSourceStandIn.interstitialLoads++;
        if (IronSourceStandIn.interstitialReady) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!IronSourceStandIn.interstitialReady && interstitialListener != null) {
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
        final AdInfo adInfo = new AdInfo(AD_UNIT.INTERSTITIAL.name());
        final LevelPlayInterstitialListener listener = interstitialListener;
        if (!IronSourceStandIn.interstitialReady) {
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"), adInfo);
            }
            return;
        }
        IronSourceStandIn.interstitialReady = false;
        IronSourceStandIn.interstitialShows++;
        if (listener != null) {
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
