package com.da.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One ad placement of the remote config: its network (source), unit ids (pid, pid2), place and
 * type. A unit whose pid another unit already owns shares that unit's ad through primary.
 * Filled and unfilled requests, shows and clicks are counted per day in "damixgg_pref", where
 * AdConfig logs and clears them once a day.
 */
public abstract class AdUnit {
    public String pid;
    public String pid2;
    public String source;
    public String place;
    public String adType;
    public AdUnit primary;
    protected AdCallback adCallback;
    protected boolean loading;

    public void setType(String type) {
        this.adType = type;
    }

    public void setAdCallback(AdCallback callback) {
        this.adCallback = callback;
    }

    public boolean isReady() {
        if (primary != null) {
            return primary.isReady();
        }
        return getAd() != null;
    }

    /** Requests an ad unless one is ready or on its way. */
    public void load(Context context) {
        if (primary != null) {
            primary.load(context);
            return;
        }
        if (loading || isReady()) {
            return;
        }
        loading = true;
        request(context.getApplicationContext(), pid);
    }

    public void preload(Context context) {
        load(context);
    }

    public Object getAd() {
        return primary != null ? primary.getAd() : null;
    }

    /** Shows the ad if one is ready; true if it was shown. */
    public boolean show(Activity activity, AdCallback callback) {
        if (primary != null) {
            return primary.show(activity, callback);
        }
        if (!isReady()) {
            return false;
        }
        if (callback != null) {
            this.adCallback = callback;
        }
        return showAd(activity);
    }

    /** Asks the network for an ad for the given unit id; the answer goes to onLoaded or onLoadFailed. */
    protected abstract void request(Context context, String unitId);

    protected abstract boolean showAd(Activity activity);

    protected void onLoaded(Context context) {
        loading = false;
        count(context, "daily_req_ad_filled");
    }

    /** A failed request with the first unit id is tried once more with the second id, if there is one. */
    protected void onLoadFailed(Context context, String unitId) {
        count(context, "daily_req_ad_no_filled");
        if (pid2 != null && !pid2.equals(unitId)) {
            request(context, pid2);
        } else {
            loading = false;
        }
    }

    protected void onShown(Context context) {
        count(context, "daily_show_ad");
        if (adCallback != null) {
            adCallback.onAdShow();
        }
    }

    protected void onClicked(Context context) {
        count(context, "daily_click_ad");
    }

    protected void onClosed() {
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }

    static void count(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", 0);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    @Override
    public String toString() {
        return "AdUnit{source=" + source + ", place=" + place + ", type=" + adType + ", pid=" + pid + "}";
    }
}
