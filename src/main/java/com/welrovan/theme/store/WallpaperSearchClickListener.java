/*
 * Opens the search screen on its wallpaper section when clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperSearchClickListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    WallpaperSearchClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int defaultTab = ThemeSearchMainActivity.DEFAULT_TAB;
        // "wallpaper" selects the section the search screen opens on.
        ThemeSearchMainActivity.ActivityLauncher.start(activity, "wallpaper");
    }
}
