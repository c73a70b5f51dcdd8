/*
 * Reloads both tab views of ThemeTabActivity when a broadcast reports that a theme was installed
 * or uninstalled.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeTabBroadcastReceiver extends BroadcastReceiver {
    ThemeTabBroadcastReceiver(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") ||
                TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // needsReload is true only while the two startLoading calls run, so any code that
            // checks it during those calls sees a forced reload. It is cleared right after both
            // return.
            activity.needsReload = true;
            activity.latestView.startLoading();
            activity.categoryView.startLoading();
            activity.needsReload = false;
        }
    }

    final ThemeTabActivity activity;
}
