/*
 * An AdConfig in which every override does nothing. The getters and chooseInterstitial return
 * null, showReward returns false, and the show, startup and preload calls return at once. Callers
 * therefore get no ad and must handle the null and false results.
 */
package com.da.config;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.model.creative.launcher.Launcher;

/**
 * What AdConfig.getInstance hands out before AdConfig.init has run: it has no ad units, requests
 * nothing and shows nothing.
 */
public class NoopAdConfig extends AdConfig {
    /**
     * Package-private, so it can be created only from within com.da.config.
     */
    NoopAdConfig() {
        super();
    }

    @Override
    public AdUnit getSettingInterstitial(Context context) {
        return null;
    }

    @Override
    public AdUnit getRewardInterstitial(Context context, boolean checkPopupTime) {
        return null;
    }

    @Override
    public void showAd(AdUnit adUnit, Activity activity, ViewGroup container) {
    }

    @Override
    public AdUnit chooseInterstitial(Context context) {
        return null;
    }

    @Override
    public boolean showReward(Activity activity, AdCallback adCallback) {
        return false;
    }

    @Override
    public AdUnit showAdMobReward(Activity activity, AdUnit rewardInterstitial, AdCallback adCallback) {
        return null;
    }

    @Override
    public void requestAtStartup(Launcher launcher) {
    }

    @Override
    public void preloadAds(Context context) {
    }
}
