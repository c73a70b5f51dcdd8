/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
 * Central), with only what com.da.config calls. No network and no fill: a load fails with
 * "no fill" unless a test made that unit ready through MobileAdsStandIn.fill(adUnitId).
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedInterstitialAd extends StandInFullScreenAd {
    protected RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback callback) {
        load(adUnitId, new RewardedInterstitialAd(adUnitId) {
        }, callback);
    }

    /** A filled rewarded ad is watched to the end in the stand-in: the reward comes before the dismissal. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (showOnce()) {
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem("reward", 1));
            }
            dismiss();
        }
    }
}
