/*
 * Refreshes the wallpaper tab's latest and category views when the online wallpaper broadcast
 * arrives, skipping either view that is not yet created.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class WallpaperOnlineReceiver extends BroadcastReceiver {
    final WallpaperTabActivity activity;

    WallpaperOnlineReceiver(WallpaperTabActivity wallpaperTabActivity) {
        this.activity = wallpaperTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WallpaperTabActivity wallpaperTabActivity;
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            wallpaperTabActivity = this.activity;
            // needsRefresh is true only while the two refresh calls run and is cleared right after
            // them.
            wallpaperTabActivity.needsRefresh = true;
            if (wallpaperTabActivity.latestView != null) {
                wallpaperTabActivity.latestView.refresh();
            }
            if (wallpaperTabActivity.categoryView != null) {
                wallpaperTabActivity.categoryView.refresh();
            }
            wallpaperTabActivity.needsRefresh = false;
        }
    }
}
