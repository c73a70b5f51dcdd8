/*
 * Item filter that accepts any item whose component belongs to a package in packageNames. Each
 * accepted component is collected into componentNames as a side effect.
 */
package com.model.creative.launcher;

import android.content.ComponentName;

import java.util.HashSet;

final class PackageComponentFilter implements LauncherModel.ItemInfoFilter {
    final HashSet componentNames;
    final HashSet packageNames;

    PackageComponentFilter(HashSet hashSet, HashSet hashSet2) {
        this.packageNames = hashSet;
        this.componentNames = hashSet2;
    }

    @Override
    public final boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn) {
        // Rejected items leave componentNames unchanged; duplicate components collapse because it
        // is a set.
        if (!this.packageNames.contains(cn.getPackageName())) {
            return false;
        }
        this.componentNames.add(cn);
        return true;
    }
}
