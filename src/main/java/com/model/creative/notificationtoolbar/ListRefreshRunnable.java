/*
 * Swaps the centre view's flat notification list and its grouped entries for freshly loaded lists,
 * then has the adapter collapse its groups. Both lists are the same objects the adapter holds, so
 * they are emptied and refilled in place rather than reassigned.
 */
package com.model.creative.notificationtoolbar;

import java.util.ArrayList;

final class ListRefreshRunnable implements Runnable {
    final NotificationLoader loader;
    final ArrayList newNotifications;
    final ArrayList newEntries;

    ListRefreshRunnable(NotificationLoader notificationLoader, ArrayList arrayList, ArrayList newEntries) {
        loader = notificationLoader;
        newNotifications = arrayList;
        this.newEntries = newEntries;
    }

    public final void run() {
        try {
            // Clearing before adding makes each list match the loaded one exactly, with no
            // duplicates left over from the old contents.
            loader.centerView.notifications.clear();
            this.loader.centerView.notificationEntries.clear();
            this.loader.centerView.notifications.addAll(newNotifications);
            this.loader.centerView.notificationEntries.addAll(newEntries);
            this.loader.centerView.notifications.size();
            this.loader.centerView.notificationEntries.size();
            this.loader.centerView.adapter.collapseGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
