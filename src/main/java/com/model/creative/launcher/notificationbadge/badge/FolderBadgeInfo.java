/*
 * Keeps its own running total, apart from BadgeInfo's count, and clamps it to 0..MAX_COUNT after
 * each add or subtract. So 990 + 20 stays 999, and subtracting that 20 again gives 979: once
 * clamped, the total no longer equals the true sum.
 */
package com.model.creative.launcher.notificationbadge.badge;

/** The badge of a folder: the sum of the badges of the apps in it. */
public class FolderBadgeInfo extends BadgeInfo {
    private int mNumNotifications;

    public void addBadgeInfo(BadgeInfo badgeToAdd) {
        if (badgeToAdd == null) {
            return;
        }
        mNumNotifications += badgeToAdd.getNotificationCount();
        mNumNotifications = Math.max(0, Math.min(mNumNotifications, MAX_COUNT));
    }

    public void subtractBadgeInfo(BadgeInfo badgeToSubtract) {
        if (badgeToSubtract == null) {
            return;
        }
        mNumNotifications -= badgeToSubtract.getNotificationCount();
        mNumNotifications = Math.max(0, Math.min(mNumNotifications, MAX_COUNT));
    }

    @Override
    public int getNotificationCount() {
        return mNumNotifications;
    }

    @Override
    public boolean hasBadge() {
        return mNumNotifications > 0;
    }
}
