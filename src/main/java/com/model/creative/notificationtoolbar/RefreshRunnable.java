package com.model.creative.notificationtoolbar;

/**
 * Runs on the main thread after the clear, resetting expansion and rebinding the list.
 */
final class RefreshRunnable implements Runnable {
    final ClearNotificationsThread thread;

    RefreshRunnable(ClearNotificationsThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.listener.holder.getAdapter().collapseGroups();
    }
}
