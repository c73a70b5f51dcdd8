package com.model.creative.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import app.launcher.ui.NotificationGroup;

/**
 * Reads the active notifications from the listener service, keeps the ones the centre lists
 * (classified 0), newest first, groups them by app and hands the groups to the UI thread.
 */
final class NotificationRefreshTask implements Runnable {
    final NotificationLoader loader;

    NotificationRefreshTask(NotificationLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        final NotificationCenterView centerView = loader.centerView;
        ShowBadgeListenerService service = ShowBadgeListenerService.myService;
        if (service == null) {
            return;
        }
        StatusBarNotification[] active;
        try {
            active = service.getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final ArrayList<StatusBarNotification> list = new ArrayList<>();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (NotificationCenterView.classifyNotification(centerView.getContext(), sbn) == 0) {
                    list.add(sbn);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        LinkedHashMap<String, ArrayList<StatusBarNotification>> byApp = new LinkedHashMap<>();
        for (StatusBarNotification sbn : list) {
            ArrayList<StatusBarNotification> group = byApp.get(sbn.getPackageName());
            if (group == null) {
                group = new ArrayList<>();
                byApp.put(sbn.getPackageName(), group);
            }
            group.add(sbn);
        }
        final ArrayList<NotificationGroup> groups = new ArrayList<>();
        for (String pkg : byApp.keySet()) {
            ArrayList<StatusBarNotification> group = byApp.get(pkg);
            groups.add(new NotificationGroup(group, pkg, group.get(0).getPostTime()));
        }
        // A full load lists every notification in its app's group; the standalone rows above the
        // groups are for notifications that arrive while the panel is shown.
        centerView.post(new ListRefreshRunnable(loader, new ArrayList<StatusBarNotification>(), groups));
    }
}
