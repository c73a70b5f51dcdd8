package com.da.config;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.adconfig.AppRecommendConfig;

/**
 * The app's own "ad": recommendations of the maker's other apps. Its pid is a number that caps
 * how many recommendations are drawn from; AdConfig.showAd opens AppRecommendActivity with one.
 */
public class ZmobAdUnit extends AdUnit {
    public int numericPid;
    public ArrayList<AppRecommendConfig.RecommendApp> recommendApps = new ArrayList<>();

    @Override
    public boolean isReady() {
        return recommendApps.size() > 0;
    }

    @Override
    public void load(Context context) {
        request(context, pid);
    }

    @Override
    protected void request(Context context, String unitId) {
        ArrayList<AppRecommendConfig.RecommendApp> apps = AppRecommendConfig.getRecommendApps(context);
        if (apps != null) {
            recommendApps = apps;
        }
    }

    @Override
    public Object getAd() {
        return recommendApps.isEmpty() ? null : recommendApps;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
