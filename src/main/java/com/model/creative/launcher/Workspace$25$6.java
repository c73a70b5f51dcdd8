package com.model.creative.launcher;

import android.widget.PopupWindow;

final class Workspace$25$6 implements Runnable {
    final PopupWindow val$window;
    Workspace$25$6(PopupWindow popupWindow) {
        this.val$window = popupWindow;
    }

    @Override
    public final void run() {
        // Closes the popup as a posted task.
        this.val$window.dismiss();
    }
}
