package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

final class DrawerIconBadgeCountOperator implements Workspace.ItemOperator {
    final AppsCustomizePagedView this$0;
    final PackageKey val$packageKey;
    final String val$packageName;
    final int val$count;
    final HashSet val$folderIds;

    DrawerIconBadgeCountOperator(int count, AppsCustomizePagedView workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this.this$0 = workspace;
        this.val$count = count;
        this.val$packageKey = packageKey;
        this.val$packageName = packageName;
        this.val$folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        if ((info instanceof AppInfo) && (view instanceof PagedViewIcon)) {
            AppInfo shortcutInfo = (AppInfo) info;
            // updateFromItemInfo fills the shared key; on a package match, a separate key is built
            // for storage so the reused one is not stored.
            if (this.val$packageKey.updateFromItemInfo(shortcutInfo) && this.val$packageName.equals(this.val$packageKey.mPackageName)) {
                PackageKey targetKey = new PackageKey(null);
                targetKey.updateFromItemInfo(shortcutInfo);
                BadgeInfo newBadge = new BadgeInfo();
                // Overwrites the badge for this item with the given count and records its
                // container, so the folders holding it can be refreshed in a later pass.
                newBadge.setNotificationCount(this.val$count);
                this.this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(targetKey, newBadge);
                ((PagedViewIcon) view).applyBadgeState(shortcutInfo, true);
                this.val$folderIds.add(shortcutInfo.container);
            }
        }
    }
}
