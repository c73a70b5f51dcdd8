/*
 * Handles taps on the clear button. Each tap starts a new ClearNotificationsThread, which uses
 * this holder to reach the adapter and its lists.
 */
package com.model.creative.notificationtoolbar;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final NotificationAdapter.ClearButtonHolder holder;

    ClearClickListener(NotificationAdapter.ClearButtonHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        new ClearNotificationsThread(this).start();
    }
}
