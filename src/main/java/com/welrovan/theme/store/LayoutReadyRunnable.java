package com.welrovan.theme.store;

/**
 * Posted on the content view once it is attached: from then on ThemeApplyActivity.onGlobalLayout
 * sizes the preview to the laid-out screen.
 */
final class LayoutReadyRunnable implements Runnable {
    private final ThemeApplyActivity activity;

    LayoutReadyRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.layoutReady = true;
    }
}
