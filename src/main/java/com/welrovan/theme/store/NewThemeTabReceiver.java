/*
 * Listens for broadcasts and makes NewThemeTabActivity reload its themes when a theme is
 * downloaded or uninstalled.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class NewThemeTabReceiver extends BroadcastReceiver {
    NewThemeTabReceiver(NewThemeTabActivity newThemeTabActivity) {
        activity = newThemeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The download action is built from the app's own package name, while the uninstall action
        // is a fixed string. TextUtils.equals also handles a null action without throwing.
        if (TextUtils.equals(action, activity.getPackageName() + ".action_theme_download_label") ||
                TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
            NewThemeTabActivity.reloadThemes(activity);
        }
    }

    final NewThemeTabActivity activity;
}
