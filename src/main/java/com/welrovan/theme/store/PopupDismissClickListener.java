/*
 * Click handler that closes the popup window it was built with whenever the view it is attached to
 * is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {

    final PopupWindow window;

    PopupDismissClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override public final void onClick(View v) {
        window.dismiss();
    }
}
