/*
 * Closes the theme-apply activity's progress indicator via the callback that posted it.
 */
package com.welrovan.theme.store;

final class ThemeApplyRefreshRunnable implements Runnable {
    private final ThemeApplyCallback owner;

    ThemeApplyRefreshRunnable(ThemeApplyCallback themeApplyCallback) {
        this.owner = themeApplyCallback;
    }

    public final void run() {
        this.owner.activity.dismissProgress();
    }
}
