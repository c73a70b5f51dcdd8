/*
 * Refreshes the category activity's theme list whenever a theme install or uninstall broadcast
 * arrives; every other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeCategoryReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // Both actions lead to the same refresh, with no check of which theme changed.
            this.activity.refreshThemes();
        }
    }

    ThemeCategoryReceiver(ThemeEachCategoryActivity themeEachCategoryActivity) {
        this.activity = themeEachCategoryActivity;
    }
}
