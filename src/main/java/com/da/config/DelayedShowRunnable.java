/*
 * Defers a reward-interstitial unit's preload call for getRewardInterstitial; any exception from
 * preload is swallowed so it never reaches the main looper.
 */
package com.da.config;

import android.content.Context;

final class DelayedShowRunnable implements Runnable {
    final AdUnit unit;
    final Context context;

    DelayedShowRunnable(final AdUnit unit, final Context context) {
        this.unit = unit;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            this.unit.preload(this.context);
        } catch (Exception ex) {
        }
    }
}
