/*
 * Workspace item visitor for drawer icons. For every AppInfo shown as a PagedViewIcon whose
 * package equals packageName, it stores a new badge with the given notification count in the
 * launcher's badge provider. It then redraws that icon's badge and records the item's container id
 * in folderIds.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

final class DrawerIconBadgeCountOperator implements Workspace.ItemOperator {
    final AppsCustomizePagedView pagedView;
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final HashSet folderIds;

    DrawerIconBadgeCountOperator(int count, AppsCustomizePagedView pagedView, PackageKey packageKey, String packageName, HashSet folderIds) {
        this.pagedView = pagedView;
        this.count = count;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        if ((info instanceof AppInfo) && (view instanceof PagedViewIcon)) {
            AppInfo shortcutInfo = (AppInfo) info;
            // updateFromItemInfo must succeed first, so that mPackageName reflects this item
            // before the package comparison.
            if (this.packageKey.updateFromItemInfo(shortcutInfo) && this.packageName.equals(this.packageKey.mPackageName)) {
                // A fresh key is built for storage because packageKey is a shared scratch object
                // that is rewritten on every evaluate call.
                PackageKey targetKey = new PackageKey(null);
                targetKey.updateFromItemInfo(shortcutInfo);
                BadgeInfo newBadge = new BadgeInfo();
                newBadge.setNotificationCount(this.count);
                this.pagedView.mLauncher.getBadgeDataProvider().putBadgeInfo(targetKey, newBadge);
                ((PagedViewIcon) view).applyBadgeState(shortcutInfo, true);
                this.folderIds.add(shortcutInfo.container);
            }
        }
    }
}
