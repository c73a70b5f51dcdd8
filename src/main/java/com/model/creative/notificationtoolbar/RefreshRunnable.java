package com.model.creative.notificationtoolbar;

/**
 * Runs on the main thread after the cancelling: empties both lists, resets expansion and rebinds
 * the list.
 */
final class RefreshRunnable implements Runnable {
    final ClearNotificationsThread thread;

    RefreshRunnable(ClearNotificationsThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.listener.holder.getAdapter().groups.clear();
        thread.listener.holder.getAdapter().standaloneNotifications.clear();
        thread.listener.holder.getAdapter().collapseGroups();
    }
}
