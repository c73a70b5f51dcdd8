/*
 * Replaces the view's whole flat notification list with a new list and redraws every row. The
 * update runnable uses this when it has dropped an earlier copy of the posted notification.
 */
package com.model.creative.notificationtoolbar;

import java.util.ArrayList;

final class ReplaceAllRunnable implements Runnable {
    final NotificationUpdateRunnable update;
    final ArrayList newList;

    ReplaceAllRunnable(NotificationUpdateRunnable update, ArrayList arrayList) {
        this.update = update;
        newList = arrayList;
    }

    public final void run() {
        update.centerView.notifications.clear();
        update.centerView.notifications.addAll(newList);
        update.centerView.adapter.notifyDataSetChanged();
    }
}
