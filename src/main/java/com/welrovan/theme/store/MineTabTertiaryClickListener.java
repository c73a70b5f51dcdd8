/*
 * Selects the page holding the activity's wallpaper recycler container, found by its index in the
 * page list.
 */
package com.welrovan.theme.store;

final class MineTabTertiaryClickListener implements RippleView.RippleListener {
    private final MineTabActivity activity;

    MineTabTertiaryClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.wallpaperRecyclerContainer));
    }
}
