/*
 * Loads and shows Google Mobile Ads full-screen ads for one AdUnit. request picks the ad format
 * from adType, keeps the loaded ad in a field and reports back through AdUnit's onLoaded or
 * onLoadFailed. ContentCallback passes show, dismiss and click events to AdUnit's counters and
 * callbacks. When primary is set, getAd and showRewardInterstitial defer to that unit. Showing
 * clears the field first, so a new load is needed before the next show.
 */
package com.da.config;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * An AdMob unit: an interstitial, or a rewarded interstitial for the "reward_interstitial" type.
 * A loaded ad is shown once and then dropped.
 */
public class AdMobBean extends AdUnit {
    public static boolean adMobEnabled = true;

    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd rewardedAd;

    @Override
    protected void request(final Context context, final String unitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Any adType other than reward_interstitial, null included, loads a plain interstitial.
        if ("reward_interstitial".equals(adType)) {
            RewardedInterstitialAd.load(context, unitId, adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    rewardedAd = ad;
                    // The content callback of the rewarded ad is attached later, in
                    // showRewardInterstitial.
                    onLoaded(context);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // onLoadFailed may retry with pid2. That calls request again, and the result
                    // lands in one of these callbacks.
                    onLoadFailed(context, unitId);
                }
            });
        } else {
            InterstitialAd.load(context, unitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    ad.setFullScreenContentCallback(new ContentCallback(context));
                    onLoaded(context);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    onLoadFailed(context, unitId);
                }
            });
        }
    }

    @Override
    public Object getAd() {
        if (primary != null) {
            return primary.getAd();
        }
        // The rewarded ad wins, so isReady is true when either ad is loaded.
        return rewardedAd != null ? rewardedAd : interstitialAd;
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (rewardedAd != null) {
            // The rewarded path gets the current adCallback, which show has just set when it was
            // given one.
            showRewardInterstitial(activity, adCallback);
            return true;
        }
        InterstitialAd ad = interstitialAd;
        // The field is cleared before showing, so a second show finds nothing ready and returns
        // false.
        interstitialAd = null;
        ad.show(activity);
        return true;
    }

    /** Shows the loaded rewarded interstitial; the callback hears the reward and the close. */
    public void showRewardInterstitial(Activity activity, final AdCallback callback) {
        if (primary instanceof AdMobBean) {
            ((AdMobBean) primary).showRewardInterstitial(activity, callback);
            return;
        }
        RewardedInterstitialAd ad = rewardedAd;
        if (ad == null) {
            return;
        }
        rewardedAd = null;
        // Stored so that onShown and onClosed, reached through ContentCallback, tell the same
        // callback that hears the reward.
        this.adCallback = callback;
        // The application context is what ContentCallback passes to the preference counters.
        ad.setFullScreenContentCallback(new ContentCallback(activity.getApplicationContext()));
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (callback != null) {
                    callback.onAdReward();
                }
            }
        });
    }

    private final class ContentCallback extends FullScreenContentCallback {
        private final Context context;

        ContentCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            onShown(context);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            onClosed();
        }

        @Override
        public void onAdClicked() {
            onClicked(context);
        }
    }
}
