/*
 * Holds one batch of status bar notifications with a key and a timestamp, of which only the
 * timestamp can be replaced after construction.
 */
package app.launcher.ui;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public final class NotificationGroup {
    private ArrayList<StatusBarNotification> notifications;
    private String key;
    private long timestamp;

    public NotificationGroup(ArrayList<StatusBarNotification> notifications, String key, long timestamp) {
        // Kept by reference, not copied, so changes made to the list through getNotifications show
        // up in getCount; a null list makes getCount throw.
        this.notifications = notifications;
        this.key = key;
        this.timestamp = timestamp;
    }

    public final ArrayList<StatusBarNotification> getNotifications() {
        return this.notifications;
    }

    public final String getKey() {
        return this.key;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /** The groups of the notification centre are keyed by the posting app's package. */
    public final String getPackageName() {
        return this.key;
    }

    public final int getCount() {
        return this.notifications.size();
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
