/*
 * Puts one notification at the top of the view's flat list and tells the adapter about the new
 * row.
 */
package com.model.creative.notificationtoolbar;

import android.service.notification.StatusBarNotification;

final class InsertNotificationRunnable implements Runnable {
    final NotificationUpdateRunnable update;
    final StatusBarNotification notification;

    InsertNotificationRunnable(NotificationUpdateRunnable update, StatusBarNotification statusBarNotification) {
        this.update = update;
        notification = statusBarNotification;
    }

    public final void run() {
        update.centerView.notifications.add(0, this.notification);
        // Row 1 is announced rather than list index 0, because the update runnable treats adapter
        // row 0 as the media card.
        update.centerView.adapter.notifyItemInserted(1);
    }
}
