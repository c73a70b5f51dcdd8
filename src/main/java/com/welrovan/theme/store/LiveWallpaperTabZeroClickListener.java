/*
 * Switches the live-wallpaper screen to tab index 0 when its ripple view is clicked.
 */
package com.welrovan.theme.store;

final class LiveWallpaperTabZeroClickListener implements RippleView.RippleListener {
    private final LiveWallpaperActivity activity;

    LiveWallpaperTabZeroClickListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectTab(0);
    }
}
