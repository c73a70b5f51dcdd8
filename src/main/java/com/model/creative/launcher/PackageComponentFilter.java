package com.model.creative.launcher;

import android.content.ComponentName;

import java.util.HashSet;

final class PackageComponentFilter implements LauncherModel.ItemInfoFilter {
    final HashSet val$componentNames;
    final HashSet val$packageNames;

    PackageComponentFilter(HashSet hashSet, HashSet hashSet2) {
        this.val$packageNames = hashSet;
        this.val$componentNames = hashSet2;
    }

    @Override
    public final boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn) {
        // Selects items whose package is in the set and records their component names, so a later
        // pass can match by exact component.
        if (!this.val$packageNames.contains(cn.getPackageName())) {
            return false;
        }
        this.val$componentNames.add(cn);
        return true;
    }
}
