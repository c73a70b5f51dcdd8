package com.model.creative.notificationtoolbar;

import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

/**
 * Cancels each standalone notification and each one in every group through the listener service,
 * then has both lists cleared. It runs on a worker thread; the clearing and collapseGroups are
 * posted back to the main thread.
 */
final class ClearNotificationsThread extends Thread {
    final ClearClickListener listener;

    ClearNotificationsThread(ClearClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            ArrayList<StatusBarNotification> notifications = new ArrayList<>(listener.holder.getAdapter().standaloneNotifications);
            for (app.launcher.ui.NotificationGroup group : listener.holder.getAdapter().groups) {
                notifications.addAll(group.getNotifications());
            }
            for (StatusBarNotification notification : notifications) {
                if (Build.VERSION.SDK_INT >= 19 && ShowBadgeListenerService.myService != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                    } else {
                        ShowBadgeListenerService.myService
                                .cancelNotification(notification.getPackageName(),
                                        notification.getTag(), notification.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if cancelling failed part way, so the local lists are emptied either way, on
        // the main thread that reads them.
        listener.holder.getAdapter().handler.post(new RefreshRunnable(this));
    }
}
