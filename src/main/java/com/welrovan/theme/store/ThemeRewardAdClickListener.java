/*
 * Shows a rewarded ad when its view is clicked and starts the activity's download once the reward
 * is granted. The prime dialog is closed as soon as the ad appears if it is still open. The
 * application must be a PrimeApp, as it is cast to one to show the ad.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.da.config.AdCallback;
import com.da.config.AdUnit;

import app.ads.PrimeApp;
import app.ads.PrimeDialog;

final class ThemeRewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdUnit adConfig;
    final PrimeDialog dialog;

    ThemeRewardAdClickListener(ThemeDownloadActivity themeDownloadActivity, Application application2, AdUnit aDConfig, PrimeDialog primeDialog) {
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
                // The download starts only from the reward callback, not from the click itself.
                ThemeRewardAdClickListener.this.activity.startDownload();
            }

            @Override
            final public void onAdShow() {
                ThemeRewardAdClickListener rewardAdClickListener = ThemeRewardAdClickListener.this;
                if (rewardAdClickListener.dialog.isShowing()) {
                    rewardAdClickListener.dialog.dismiss();
                }
            }
        });
    }
}
