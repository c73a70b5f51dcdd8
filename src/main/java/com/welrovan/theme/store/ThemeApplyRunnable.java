/*
 * Runs the activity's applyTheme() when posted or executed.
 */
package com.welrovan.theme.store;

final class ThemeApplyRunnable implements Runnable {
    private final ThemeApplyActivity activity;

    ThemeApplyRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.applyTheme();
    }
}
