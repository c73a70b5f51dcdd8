/*
 * Sets a fixed notification count as the badge of each workspace shortcut icon whose package
 * matches packageName, as evaluate is handed each item. The shared packageKey is refilled from
 * every item to test the match. A matching item gets its own key, a BadgeInfo in the launcher's
 * badge data provider, a redrawn badge, and its container id added to folderIds.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

final class WorkspaceIconBadgeCountOperator implements Workspace.ItemOperator {
    final Workspace workspace;
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final HashSet folderIds;

    WorkspaceIconBadgeCountOperator(int count, Workspace workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this.workspace = workspace;
        this.count = count;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        if ((info instanceof ShortcutInfo) && (view instanceof BubbleTextView)) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) info;
            // packageKey is scratch space that is overwritten for every item checked.
            if (this.packageKey.updateFromItemInfo(shortcutInfo) && this.packageName.equals(this.packageKey.mPackageName)) {
                // This item needs a key of its own, because the shared key changes on the next
                // item.
                PackageKey targetKey = new PackageKey(null);
                targetKey.updateFromItemInfo(shortcutInfo);
                BadgeInfo newBadge = new BadgeInfo();
                newBadge.setNotificationCount(this.count);
                this.workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(targetKey, newBadge);
                ((BubbleTextView) view).applyBadgeState(shortcutInfo, true);
                // Collects the container of each badged icon for the caller.
                this.folderIds.add(shortcutInfo.container);
            }
        }
    }
}
