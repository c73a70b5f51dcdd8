/*
 * Selects the page holding the activity's icon pack tab, found by its index in the page list.
 */
package com.welrovan.theme.store;

final class MineTabQuaternaryClickListener implements RippleView.RippleListener {
    private final MineTabActivity activity;

    MineTabQuaternaryClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    public final void onRippleClick(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.iconPackTab));
    }
}
