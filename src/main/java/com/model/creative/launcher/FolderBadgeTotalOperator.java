/*
 * For each folder icon whose id is in folderIds, rebuilds the folder badge. It adds the badge info
 * the provider holds for every shortcut inside the folder, then sets that aggregate on the icon.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;

import java.util.HashSet;
import java.util.Iterator;

final class FolderBadgeTotalOperator implements Workspace.ItemOperator {
    final Workspace workspace;
    final HashSet folderIds;

    FolderBadgeTotalOperator(Workspace workspace, HashSet hashSet) {
        this.workspace = workspace;
        this.folderIds = hashSet;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        // info.id is a primitive long boxed to Long, so it matches the Long container ids that the
        // badge operators collect. Folders not in the set are left untouched.
        if ((info instanceof FolderInfo) && this.folderIds.contains((Long) info.id) && (view instanceof FolderIcon)) {
            FolderBadgeInfo fbi = new FolderBadgeInfo();
            Iterator iterator = ((FolderInfo) info).contents.iterator();
            while (iterator.hasNext()) {
                // Each entry in the folder's contents is cast to ShortcutInfo.
                ShortcutInfo si = (ShortcutInfo) iterator.next();
                fbi.addBadgeInfo(this.workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(si));
            }
            ((FolderIcon) view).setBadgeInfo(fbi);
        }
    }
}
