package com.model.creative.launcher;

import adreward.RewardAdHelper.AdRewardListener;

public final class AdRewardRunnable implements Runnable {
    public final AdRewardListener listener;

    public AdRewardRunnable(AdRewardListener adRewardListener) {
        this.listener = adRewardListener;
    }

    @Override
    public final void run() {
        AdRewardListener adRewardListener = this.listener;
        // A null listener is ignored, and no reward callback is made.
        if (adRewardListener != null) {
            adRewardListener.onAdReward();
        }
    }
}
