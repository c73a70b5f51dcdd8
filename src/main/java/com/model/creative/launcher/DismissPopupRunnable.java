/*
 * Closes the given popup window when run, so the dismissal can be posted for later.
 */
package com.model.creative.launcher;

import android.widget.PopupWindow;

final class DismissPopupRunnable implements Runnable {
    final PopupWindow window;
    DismissPopupRunnable(PopupWindow popupWindow) {
        this.window = popupWindow;
    }

    @Override
    public final void run() {
        this.window.dismiss();
    }
}
