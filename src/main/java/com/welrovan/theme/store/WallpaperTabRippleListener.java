/*
 * Selects the wallpaper tab activity's first page, index 0, when its ripple view is clicked.
 */
package com.welrovan.theme.store;

final class WallpaperTabRippleListener implements RippleView.RippleListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListener(WallpaperTabActivity wallpaperTabActivity) {
        this.activity = wallpaperTabActivity;
    }

    @Override
    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(0);
    }
}
