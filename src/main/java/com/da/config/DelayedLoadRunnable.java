/*
 * Defers a unit's load call so that AdConfig can space load requests on the main handler, keeping
 * the unit and context until it runs.
 */
package com.da.config;

import android.content.Context;

final class DelayedLoadRunnable implements Runnable {
    final AdUnit unit;
    final Context context;

    DelayedLoadRunnable(final AdUnit unit, final Context context) {
        this.unit = unit;
        this.context = context;
    }

    @Override
    public final void run() {
        this.unit.load(this.context);
    }
}
