package com.model.creative.launcher;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashMap;

/** The badges (counts of missed calls, messages, notifications) of the apps, by package. */
public class BadgeDataProvider {
    private final HashMap<PackageKey, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<PackageKey, BadgeInfo>();

    public void putBadgeInfo(PackageKey key, BadgeInfo badgeInfo) {
        mPackageUserToBadgeInfos.put(key, badgeInfo);
    }

    /** The badge of the item's app, or null when it has none. */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        if (!(info instanceof ShortcutInfo) && !(info instanceof AppInfo)) {
            return null;
        }
        PackageKey key = new PackageKey(null);
        if (!key.updateFromItemInfo(info)) {
            return null;
        }
        BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(key);
        return badgeInfo != null && badgeInfo.hasBadge() ? badgeInfo : null;
    }
}
