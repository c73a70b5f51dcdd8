package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

final class ChangedBadgeIconOperator implements Workspace.ItemOperator {
    final PackageKey val$packageKey;
    final Set val$updateBadges;
    final HashSet val$folderIds;

    ChangedBadgeIconOperator(PackageKey packageKey, Set set, HashSet hashSet) {
        this.val$packageKey = packageKey;
        this.val$updateBadges = set;
        this.val$folderIds = hashSet;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        // Re-applies badges only for items whose key is in the changed set, recording their
        // containers for the folder pass.
        if ((info instanceof ShortcutInfo) && (view instanceof BubbleTextView) && this.val$packageKey.updateFromItemInfo(info) && this.val$updateBadges.contains(this.val$packageKey)) {
            ((BubbleTextView) view).applyBadgeState(info, true);
            this.val$folderIds.add(info.container);
        }
    }
}
