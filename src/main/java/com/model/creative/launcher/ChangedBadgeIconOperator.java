/*
 * Workspace item visitor that redraws the badge on each shortcut icon whose package key is in
 * updateBadges. It also records that shortcut's container id in folderIds so a later folder pass
 * can match those ids.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

final class ChangedBadgeIconOperator implements Workspace.ItemOperator {
    final PackageKey packageKey;
    final Set updateBadges;
    final HashSet folderIds;

    ChangedBadgeIconOperator(PackageKey packageKey, Set set, HashSet hashSet) {
        this.packageKey = packageKey;
        this.updateBadges = set;
        this.folderIds = hashSet;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        // packageKey is a reused scratch key: updateFromItemInfo overwrites it from this item, and
        // only if that succeeds is it looked up in the set.
        if ((info instanceof ShortcutInfo) && (view instanceof BubbleTextView) && this.packageKey.updateFromItemInfo(info) && this.updateBadges.contains(this.packageKey)) {
            ((BubbleTextView) view).applyBadgeState(info, true);
            this.folderIds.add(info.container);
        }
    }
}
