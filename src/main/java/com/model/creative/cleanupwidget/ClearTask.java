package com.model.creative.cleanupwidget;

import android.content.Context;

/**
 * Passed to the thread started on a tap; its run body is empty.
 */
final class ClearTask implements Runnable {
    final Context context;

    ClearTask(Context context) {
        this.context = context;
    }

    @Override public void run() {

    }
}
