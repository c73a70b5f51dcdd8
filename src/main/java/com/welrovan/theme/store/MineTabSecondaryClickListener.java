/*
 * Selects the page holding the activity's wallpaper tab, found by its index in the page list.
 */
package com.welrovan.theme.store;

final class MineTabSecondaryClickListener implements RippleView.RippleListener {
    private final MineTabActivity activity;

    MineTabSecondaryClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.wallpaperTab));
    }
}
