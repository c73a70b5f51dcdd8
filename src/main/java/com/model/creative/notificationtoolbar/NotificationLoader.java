/*
 * A one-shot thread that waits once for the notification listener service and then queues a
 * NotificationRefreshTask on the background executor. If the service is still missing after the
 * wait, nothing is loaded.
 */
package com.model.creative.notificationtoolbar;

import app.util2.BackgroundExecutor;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

final class NotificationLoader extends Thread {
    final NotificationCenterView centerView;

    public final void run() {
        super.run();
        // Waits only once, for 5 seconds, and is not retried; an interrupted sleep just moves on
        // to the check below.
        if (ShowBadgeListenerService.myService == null) {
            try {
                Thread.sleep(5000);
            } catch (Exception ignored) {
            }
        }
        if (ShowBadgeListenerService.myService != null) {
            BackgroundExecutor.execute(new NotificationRefreshTask(this));
        }
    }

    NotificationLoader(NotificationCenterView notificationCenterView) {
        super();
        centerView = notificationCenterView;
    }
}
