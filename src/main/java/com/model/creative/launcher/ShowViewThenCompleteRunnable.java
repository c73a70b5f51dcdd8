package com.model.creative.launcher;

import android.view.View;

final class ShowViewThenCompleteRunnable implements Runnable {
    final View val$finalView;
    final Runnable val$onCompleteRunnable;

    ShowViewThenCompleteRunnable(View view, Runnable runnable) {
        this.val$finalView = view;
        this.val$onCompleteRunnable = runnable;
    }

    @Override
    public final void run() {
        // Both the view and the follow-up runnable may be null; the view is shown again before the
        // follow-up runs.
        if (this.val$finalView != null) {
            this.val$finalView.setVisibility(View.VISIBLE);
        }
        if (this.val$onCompleteRunnable != null) {
            this.val$onCompleteRunnable.run();
        }
    }
}
