package notifications;

import android.service.notification.StatusBarNotification;

/** Told when a notification row of the notification centre is tapped. */
public interface NotificationClickListener {
    void onNotificationClick(StatusBarNotification statusBarNotification);
}
