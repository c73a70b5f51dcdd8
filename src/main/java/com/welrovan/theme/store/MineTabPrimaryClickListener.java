/*
 * Selects the page holding the activity's theme list tab, found by its index in the page list.
 */
package com.welrovan.theme.store;

final class MineTabPrimaryClickListener implements RippleView.RippleListener {
    private final MineTabActivity activity;

    MineTabPrimaryClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.themeListTab));
    }
}
