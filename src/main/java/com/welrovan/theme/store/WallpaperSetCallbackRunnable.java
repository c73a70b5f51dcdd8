/*
 * Notifies the wallpaper-set task's callback that setting has finished.
 */
package com.welrovan.theme.store;

final class WallpaperSetCallbackRunnable implements Runnable {
    private final WallpaperSetActivity.WallpaperSetTask.WallpaperSetCallbackOwner group;

    WallpaperSetCallbackRunnable(WallpaperSetActivity.WallpaperSetTask.WallpaperSetCallbackOwner wallpaperSetCallbackOwner) {
        this.group = wallpaperSetCallbackOwner;
    }

    public final void run() {
        WallpaperSetActivity.WallpaperSetCallback wallpaperSetCallback = this.group.group.callback;
        // The callback is optional; when none is set, the run does nothing.
        if (wallpaperSetCallback != null) {
            wallpaperSetCallback.onFinish();
        }
    }
}
