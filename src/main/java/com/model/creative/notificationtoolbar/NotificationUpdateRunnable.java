package com.model.creative.notificationtoolbar;

import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Runs on the worker thread. Only notifications classified as 0 are listed; a media one (3)
 * rebinds the media card. While the panel is hidden, a full reload is started instead of an update.
 */
final class NotificationUpdateRunnable implements Runnable {
    final NotificationCenterView centerView;
    final Object payload;

    NotificationUpdateRunnable(NotificationCenterView view, Object payload) {
        centerView = view;
        this.payload = payload;
    }

    public final void run() {
        NotificationCenterView notificationCenterView = centerView;
        Object obj = payload;
        if (!(obj instanceof StatusBarNotification)) {
            return;
        }
        StatusBarNotification statusBarNotification = (StatusBarNotification) obj;
        try {
            int kind = NotificationCenterView.classifyNotification(notificationCenterView.getContext(), statusBarNotification);
            if (kind == 3) {
                // A new media notification: the media card (row 0) reads the playing song again.
                notificationCenterView.post(() -> notificationCenterView.adapter.notifyItemChanged(0));
            }
            if (kind != 0) {
                return;
            }
            // An update of a notification listed in its app's group: the groups are read again, so the
            // new text replaces the old one there.
            for (app.launcher.ui.NotificationGroup group : new ArrayList<>(notificationCenterView.notificationEntries)) {
                for (StatusBarNotification existing : group.getNotifications()) {
                    if (existing.getKey().equals(statusBarNotification.getKey())) {
                        notificationCenterView.startWaitingForService();
                        return;
                    }
                }
            }
            if (notificationCenterView.getVisibility() == 0) {
                // Works on a copy taken on the UI thread, which owns the live list, so every
                // earlier posted change is already in it.
                notificationCenterView.post(() -> {
                    ArrayList list = new ArrayList(notificationCenterView.notifications);
                    int i = 0;
                    boolean foundMatched = false;
                    // drop every earlier copy of the same notification before putting it on top
                    while (i < list.size()) {
                        StatusBarNotification existing = (StatusBarNotification) list.get(i);
                        // Same notification means the same tag (null-safe), the same id and the same
                        // package.
                        if (TextUtils.equals(existing.getTag(), statusBarNotification.getTag()) && existing.getId() == statusBarNotification.getId() && existing.getPackageName().equals(statusBarNotification.getPackageName())) {
                            list.remove(i);
                            foundMatched = true;
                            // No increment here, because the removal shifted the next item into index
                            // i.
                            continue;
                        }
                        i++;
                    }
                    list.add(0, statusBarNotification);
                    // Any duplicate forces a full replace; otherwise a single insert is enough.
                    if (foundMatched) {
                        new ReplaceAllRunnable(this, list).run();
                    } else {
                        new InsertNotificationRunnable(this, statusBarNotification).run();
                    }
                });
            } else {
                notificationCenterView.startWaitingForService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
