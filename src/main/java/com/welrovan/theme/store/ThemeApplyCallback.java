/*
 * Receives an apply result and hops to the UI thread to close the progress indicator, ignoring the
 * result string.
 */
package com.welrovan.theme.store;

import app.util2.ResultCallback;

final class ThemeApplyCallback implements ResultCallback {
    final ThemeApplyActivity activity;

    ThemeApplyCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void back(String result) {
        // runOnUiThread lets back() be called from any thread while the dismissal touches views
        // only on the UI thread.
        this.activity.runOnUiThread(new ThemeApplyRefreshRunnable(this));
    }
}
