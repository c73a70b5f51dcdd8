/*
 * Reloads the installed themes and then copies their wallpapers for the given MineWallpaperView,
 * in that order.
 */
package com.welrovan.theme.store;

final class WallpaperRefreshRunnable implements Runnable {
    WallpaperRefreshRunnable(MineWallpaperView view) {
        wallpaperView = view;
    }

    @Override
    public final void run() {
        MineWallpaperView.loadInstalledThemes(wallpaperView);
        MineWallpaperView.copyThemeWallpapers(wallpaperView);
    }

    final MineWallpaperView wallpaperView;
}
