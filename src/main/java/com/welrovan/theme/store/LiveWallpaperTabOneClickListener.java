/*
 * Switches the live-wallpaper screen to tab index 1 when its ripple view is clicked.
 */
package com.welrovan.theme.store;

final class LiveWallpaperTabOneClickListener implements RippleView.RippleListener {
    private final LiveWallpaperActivity activity;

    LiveWallpaperTabOneClickListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectTab(1);
    }
}
