/*
 * Queries theme packages and then copies wallpapers for the local wallpaper view.
 */
package com.welrovan.theme.store;

final class WallpaperLocalRefreshRunnable implements Runnable {
    private final WallpaperLocalView view;

    WallpaperLocalRefreshRunnable(WallpaperLocalView view) {
        this.view = view;
    }

    public final void run() {
        // Packages are queried first, ahead of the wallpaper copy.
        WallpaperLocalView.queryThemePackages(view);
        WallpaperLocalView.copyWallpapers(view);
    }
}
