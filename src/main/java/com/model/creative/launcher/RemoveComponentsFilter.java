package com.model.creative.launcher;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class RemoveComponentsFilter implements LauncherModel.ItemInfoFilter {
    final HashMap val$children;
    final ArrayList val$childrenToRemove;
    final HashSet val$componentNames;
    final HashMap val$folderAppsToRemove;

    RemoveComponentsFilter(HashSet hashSet, HashMap hashMap, ArrayList arrayList, HashMap hashMap2) {
        this.val$componentNames = hashSet;
        this.val$folderAppsToRemove = hashMap;
        this.val$childrenToRemove = arrayList;
        this.val$children = hashMap2;
    }

    @Override
    public final boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn) {
        // Items inside a folder are grouped per folder for removal from that folder; top-level
        // items are removed by their view.
        if (parent instanceof FolderInfo) {
            if (!this.val$componentNames.contains(cn)) {
                return false;
            }
            ArrayList<ShortcutInfo> appsToRemoveFromFolder;
            // A list is created the first time a folder is seen, so each folder gets one list
            // however many matches it holds.
            if (this.val$folderAppsToRemove.containsKey(parent)) {
                appsToRemoveFromFolder = (ArrayList) this.val$folderAppsToRemove.get(parent);
            } else {
                appsToRemoveFromFolder = new ArrayList();
                this.val$folderAppsToRemove.put(parent, appsToRemoveFromFolder);
            }
            appsToRemoveFromFolder.add((ShortcutInfo) info);
            return true;
        } else if (!this.val$componentNames.contains(cn)) {
            return false;
        } else {
            // Looks up the view from the item-to-view map; an item with no mapped view adds null.
            this.val$childrenToRemove.add((View) this.val$children.get(info));
            return true;
        }
    }
}
