/*
 * Item filter that matches items whose component is in componentNames and sorts each match into
 * one of two removal lists. Items inside a folder are grouped per folder in folderAppsToRemove.
 * Other items have their view looked up in children and added to childrenToRemove.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class RemoveComponentsFilter implements LauncherModel.ItemInfoFilter {
    final HashMap children;
    final ArrayList childrenToRemove;
    final HashSet componentNames;
    final HashMap folderAppsToRemove;

    RemoveComponentsFilter(HashSet hashSet, HashMap hashMap, ArrayList arrayList, HashMap hashMap2) {
        this.componentNames = hashSet;
        this.folderAppsToRemove = hashMap;
        this.childrenToRemove = arrayList;
        this.children = hashMap2;
    }

    @Override
    public final boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName cn) {
        // A null parent fails this instanceof check, so top-level items take the else branch.
        if (parent instanceof FolderInfo) {
            if (!this.componentNames.contains(cn)) {
                return false;
            }
            ArrayList<ShortcutInfo> appsToRemoveFromFolder;
            // The per-folder list is created on a folder's first match and reused for later ones,
            // so a folder with three matching apps gets one list of three.
            if (this.folderAppsToRemove.containsKey(parent)) {
                appsToRemoveFromFolder = (ArrayList) this.folderAppsToRemove.get(parent);
            } else {
                appsToRemoveFromFolder = new ArrayList();
                this.folderAppsToRemove.put(parent, appsToRemoveFromFolder);
            }
            appsToRemoveFromFolder.add((ShortcutInfo) info);
            return true;
        } else if (!this.componentNames.contains(cn)) {
            return false;
        } else {
            this.childrenToRemove.add((View) this.children.get(info));
            return true;
        }
    }
}
