/*
 * Forwards an ad reward event to the callback it was built with, doing nothing when that callback
 * is null.
 */
package com.model.creative.launcher;

import com.da.config.AdCallback;

public final class AdRewardRunnable implements Runnable {
    public final AdCallback listener;

    public AdRewardRunnable(AdCallback adRewardListener) {
        this.listener = adRewardListener;
    }

    @Override
    public final void run() {
        AdCallback adRewardListener = this.listener;
        if (adRewardListener != null) {
            adRewardListener.onAdReward();
        }
    }
}
