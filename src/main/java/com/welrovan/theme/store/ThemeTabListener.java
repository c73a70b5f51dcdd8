/*
 * Ripple click handler that switches its theme tab activity to tab index 1.
 */
package com.welrovan.theme.store;

final class ThemeTabListener implements RippleView.RippleListener {

    final ThemeTabActivity activity;

    ThemeTabListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRippleClick(RippleView view) {
        activity.selectTab(1);
    }
}
