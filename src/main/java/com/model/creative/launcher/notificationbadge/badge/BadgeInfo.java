package com.model.creative.launcher.notificationbadge.badge;

/** The badge of one app: the count of its notifications (missed calls, messages…). */
public class BadgeInfo {
    public static final int MAX_COUNT = 999;

    private int mNotificationCount;

    public void setNotificationCount(int count) {
        mNotificationCount = count;
    }

    public int getNotificationCount() {
        return Math.min(mNotificationCount, MAX_COUNT);
    }

    public boolean hasBadge() {
        return mNotificationCount > 0;
    }
}
