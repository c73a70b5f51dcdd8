package com.welrovan.theme.store;

/**
 * A completed ripple switches the wallpaper screen to tab 1.
 */
final class WallpaperTabRippleListenerTwo implements RippleView.RippleListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListenerTwo(WallpaperTabActivity wallpaperTabActivity) {
        this.activity = wallpaperTabActivity;
    }

    @Override
    public final void onRippleComplete(RippleView rippleView) {
        this.activity.selectTab(1);
    }
}
