/*
 * Forwards a popup's dismissal to the new-theme tab activity's static handler.
 */
package com.welrovan.theme.store;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final NewThemeTabActivity activity;

    PopupDismissListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss() {
        NewThemeTabActivity.onPopupDismiss(this.activity);
    }
}
