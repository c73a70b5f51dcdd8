/*
 * Reacts to theme and wallpaper broadcasts by updating the mine tab activity's stored data and
 * child views. A theme install or uninstall refreshes both the theme list and icon pack tabs. A
 * download-and-apply broadcast records the new current package and pushes it into those tabs. Mine
 * and favorite wallpaper changes are written to LikeStore, and a mine change also reloads the
 * wallpaper recycler when it exists. Every branch works on the activity passed to the constructor.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.prefs2.LikeStore;

final class MineTabReceiver extends BroadcastReceiver {
    final MineTabActivity activity;

    MineTabReceiver(MineTabActivity mineTabActivity) {
        this.activity = mineTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Install and uninstall actions both skip every branch below and fall through to the
        // refresh at the end of the method.
        if (!TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
            if (!TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                boolean equals = TextUtils.equals(action, "action_download_and_apply_theme");
                MineTabActivity mineTabActivity = this.activity;
                if (!equals) {
                    if (TextUtils.equals(action, "action_mine_data_change")) {
                        // The wallpaper data string is stored as sent, and the third argument is
                        // false for both data-change actions.
                        LikeStore.setMineWallpaperData(mineTabActivity, intent.getStringExtra("extra_wallpaper_data"), false);
                        if (mineTabActivity.wallpaperRecycler != null) {
                            mineTabActivity.wallpaperRecycler.loadWallpapers();
                            return;
                        }
                        return;
                    } else if (TextUtils.equals(action, "action_favorite_data_change")) {
                        LikeStore.setFavoriteWallpaperData(mineTabActivity, intent.getStringExtra("extra_wallpaper_data"), false);
                        return;
                    } else {
                        return;
                    }
                } else {
                    String stringExtra = intent.getStringExtra("extra_theme_package_name");
                    // A missing package extra leaves the current package and both tabs untouched.
                    if (stringExtra != null) {
                        mineTabActivity.currentThemePackage = stringExtra;
                        if (mineTabActivity.themeListTab != null) {
                            mineTabActivity.themeListTab.setCurrentPackage(mineTabActivity.currentThemePackage);
                            mineTabActivity.themeListTab.refresh();
                        }
                        if (mineTabActivity.iconPackTab != null) {
                            mineTabActivity.iconPackTab.setCurrentPackage(mineTabActivity.currentThemePackage);
                            mineTabActivity.iconPackTab.refresh();
                        }
                    }
                    return;
                }
            }
        }
        // needsRefresh is true only while the two refresh calls run and is cleared right after
        // them.
        MineTabActivity mineTabActivity2 = this.activity;
        mineTabActivity2.needsRefresh = true;
        mineTabActivity2.themeListTab.refresh();
        mineTabActivity2.iconPackTab.refresh();
        mineTabActivity2.needsRefresh = false;
    }
}
