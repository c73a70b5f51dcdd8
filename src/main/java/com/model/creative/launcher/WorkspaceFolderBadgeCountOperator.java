/*
 * For each folder icon whose id is in folderIds, writes a new badge with the given count for every
 * shortcut inside that belongs to packageName. It then rebuilds the folder's aggregate badge from
 * the provider's badge info for all its shortcuts and sets it on the icon.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Iterator;

final class WorkspaceFolderBadgeCountOperator implements Workspace.ItemOperator {
    final Workspace workspace;
    final HashSet folderIds;
    final PackageKey packageKey;
    final String packageName;
    final int count;

    WorkspaceFolderBadgeCountOperator(int count, Workspace workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this.workspace = workspace;
        this.folderIds = folderIds;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
    }

    @Override
    public final void evaluate(View v, ItemInfo info) {
        if ((info instanceof FolderInfo) && this.folderIds.contains((Long) info.id)) {
            if (v instanceof FolderIcon) {
                FolderBadgeInfo fbi = new FolderBadgeInfo();
                Iterator iterator = ((FolderInfo) info).contents.iterator();
                while (iterator.hasNext()) {
                    ShortcutInfo si = (ShortcutInfo) iterator.next();
                    // packageKey is shared scratch state overwritten for each shortcut, so a
                    // separate key is built for storage. A folder holding two shortcuts of
                    // packageName and one of another package gets two new badges with count, and
                    // the third keeps its existing entry.
                    if (this.packageKey.updateFromItemInfo(si) && this.packageName.equals(this.packageKey.mPackageName)) {
                        PackageKey key = new PackageKey(null);
                        key.updateFromItemInfo(si);
                        BadgeInfo badgeInfo = new BadgeInfo();
                        badgeInfo.setNotificationCount(this.count);
                        this.workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
                    }
                    // Aggregation reads the provider after the put, so matching shortcuts
                    // contribute the new count.
                    fbi.addBadgeInfo(this.workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(si));
                }
                ((FolderIcon) v).setBadgeInfo(fbi);
            }
        }
    }
}
