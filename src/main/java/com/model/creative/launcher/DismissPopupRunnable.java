package com.model.creative.launcher;

import android.widget.PopupWindow;

final class DismissPopupRunnable implements Runnable {
    final PopupWindow val$window;
    DismissPopupRunnable(PopupWindow popupWindow) {
        this.val$window = popupWindow;
    }

    @Override
    public final void run() {
        // Closes the popup as a posted task.
        this.val$window.dismiss();
    }
}
