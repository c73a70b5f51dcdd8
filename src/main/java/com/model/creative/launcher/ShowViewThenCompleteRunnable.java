/*
 * Makes a view visible and then runs a completion callback; either may be null and is then
 * skipped. The view is shown first, so the callback already sees it visible.
 */
package com.model.creative.launcher;

import android.view.View;

final class ShowViewThenCompleteRunnable implements Runnable {
    final View finalView;
    final Runnable onCompleteRunnable;

    ShowViewThenCompleteRunnable(View view, Runnable runnable) {
        this.finalView = view;
        this.onCompleteRunnable = runnable;
    }

    @Override
    public final void run() {
        if (this.finalView != null) {
            this.finalView.setVisibility(View.VISIBLE);
        }
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }
    }
}
