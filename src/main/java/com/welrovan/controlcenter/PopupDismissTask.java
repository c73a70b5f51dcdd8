/*
 * Dismisses the given popup when run. showPopupMessage posts it 2000 ms after showing, and
 * dismissal exceptions are swallowed.
 */
package com.welrovan.controlcenter;

import android.widget.PopupWindow;

final class PopupDismissTask implements Runnable {
    final PopupWindow window;

    PopupDismissTask(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        try {
            this.window.dismiss();
        } catch (Exception e) {
        }
    }
}
