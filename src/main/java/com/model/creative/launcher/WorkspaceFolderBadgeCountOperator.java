package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Iterator;

final class WorkspaceFolderBadgeCountOperator implements Workspace.ItemOperator {
    final Workspace this$0;
    final HashSet val$folderIds;
    final PackageKey val$packageKey;
    final String val$packageName;
    final int val$count;

    WorkspaceFolderBadgeCountOperator(int count, Workspace workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this.this$0 = workspace;
        this.val$folderIds = folderIds;
        this.val$packageKey = packageKey;
        this.val$packageName = packageName;
        this.val$count = count;
    }

    @Override
    public final void evaluate(View v, ItemInfo info) {
        // Only folders recorded in the earlier pass are updated, and only when their view is a
        // FolderIcon.
        if ((info instanceof FolderInfo) && this.val$folderIds.contains((Long) info.id)) {
            if (v instanceof FolderIcon) {
                FolderBadgeInfo fbi = new FolderBadgeInfo();
                Iterator iterator = ((FolderInfo) info).contents.iterator();
                while (iterator.hasNext()) {
                    ShortcutInfo si = (ShortcutInfo) iterator.next();
                    // Matching contents get the new count; every item, matched or not, contributes
                    // its current badge to the folder total.
                    if (this.val$packageKey.updateFromItemInfo(si) && this.val$packageName.equals(this.val$packageKey.mPackageName)) {
                        PackageKey key = new PackageKey(null);
                        key.updateFromItemInfo(si);
                        BadgeInfo badgeInfo = new BadgeInfo();
                        badgeInfo.setNotificationCount(this.val$count);
                        this.this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
                    }
                    fbi.addBadgeInfo(this.this$0.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(si));
                }
                ((FolderIcon) v).setBadgeInfo(fbi);
            }
        }
    }
}
