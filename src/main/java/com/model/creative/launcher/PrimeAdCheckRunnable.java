/*
 * Unless AppUtil.isPrimeAdRemove reports ads removed, initializes the ad config, requests startup
 * ads and initializes the ad manager for interstitials with a bidding key read from preferences,
 * empty when unset. The interstitial preload at the end runs either way.
 */
package com.model.creative.launcher;

import android.graphics.drawable.BitmapDrawable;

import com.da.config.AdConfig;
import com.model.creative.launcher.util.AppUtil;

import app.ads2.AdManager;
import com.ironsource.mediationsdk.IronSource;

public final class PrimeAdCheckRunnable implements Runnable {
    public final Launcher launcher;

    public PrimeAdCheckRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
        Launcher launcher = this.launcher;
        if (!AppUtil.isPrimeAdRemove(launcher)) {
            AdConfig.init(launcher);
            AdConfig.getInstance(launcher).requestAtStartup(launcher);
            AdManager.getInstance().initialize(launcher, launcher.getSharedPreferences("damixgg_pref", 0).getString("bidding_app_key", ""), IronSource.AD_UNIT.INTERSTITIAL);
        }
        AdManager.getInstance();
        AdManager.preloadInterstitial();
    }
}
