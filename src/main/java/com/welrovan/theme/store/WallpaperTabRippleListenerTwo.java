/*
 * Selects the wallpaper tab activity's second page, index 1, when its ripple view is clicked.
 */
package com.welrovan.theme.store;

final class WallpaperTabRippleListenerTwo implements RippleView.RippleListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListenerTwo(WallpaperTabActivity wallpaperTabActivity) {
        this.activity = wallpaperTabActivity;
    }

    @Override
    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(1);
    }
}
