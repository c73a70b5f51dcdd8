/*
 * Switches ThemeTabActivity to tab 0 when the ripple view is clicked.
 */
package com.welrovan.theme.store;

final class ThemeTabRippleListener implements RippleView.RippleListener {
    ThemeTabRippleListener(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onRippleClick(RippleView rippleView) {
        activity.selectTab(0);
    }

    final ThemeTabActivity activity;
}
