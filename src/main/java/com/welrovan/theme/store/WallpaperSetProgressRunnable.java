/*
 * Pushes a progress value to the wallpaper-set activity's progress bar and hides the bar on
 * completion.
 */
package com.welrovan.theme.store;

import android.view.View;

public final class WallpaperSetProgressRunnable implements Runnable {
    public final WallpaperSetActivity.WallpaperSetOwner owner;
    public final int progress;

    public WallpaperSetProgressRunnable(WallpaperSetActivity.WallpaperSetOwner wallpaperSetOwner, int progress) {
        this.owner = wallpaperSetOwner;
        this.progress = progress;
    }

    public final void run() {
        WallpaperSetActivity wallpaperSetActivity = this.owner.activity;
        int i = this.progress;
        wallpaperSetActivity.progressBar.setProgress(i);
        // The bar is hidden only at exactly 100; any other value, including above 100, leaves it
        // shown.
        if (i == 100) {
            wallpaperSetActivity.progressBar.setVisibility(View.GONE);
        }
    }
}
