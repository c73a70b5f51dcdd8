package com.model.creative.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the launcher's activity when the settings send the exit-launcher broadcast.
 */
final class ExitLauncherReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    ExitLauncherReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
