/*
 * Shows a rewarded ad when its view is clicked and, once the reward is granted, marks the download
 * activity as prime unlocked. The application must be a PrimeApp, since it is cast to one to show
 * the ad.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.da.config.AdCallback;
import com.da.config.AdUnit;

import app.ads.PrimeApp;
import app.ads.PrimeDialog;

final class RewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdUnit adConfig;
    final PrimeDialog dialog;

    RewardAdClickListener(ThemeDownloadActivity themeDownloadActivity, Application application2, AdUnit aDConfig, PrimeDialog primeDialog) {
        this.activity = themeDownloadActivity;
        this.application = application2;
        this.adConfig = aDConfig;
        this.dialog = primeDialog;
    }

    @Override
    public final void onClick(View view) {
        ((PrimeApp) this.application).showRewardAd(this.activity, this.adConfig, new AdCallback() {
            @Override
            final public void onAdReward() {
                ThemeDownloadActivity.markPrimeUnlocked(RewardAdClickListener.this.activity);
            }

            @Override
            final public void onAdShow() {
                RewardAdClickListener rewardAdClickListener = RewardAdClickListener.this;
                // The prime dialog is closed as soon as the ad appears, and only if it is still
                // showing.
                if (rewardAdClickListener.dialog.isShowing()) {
                    rewardAdClickListener.dialog.dismiss();
                }
            }
        });
    }
}
