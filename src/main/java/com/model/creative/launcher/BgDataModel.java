package com.model.creative.launcher;

import com.model.creative.launcher.util.LongArrayMap;

import java.util.ArrayList;

/** The items loaded from the item database, as the home screen binds them. */
public class BgDataModel {
    /** Every item of the database by id, folder contents included. */
    public final LongArrayMap<ItemInfo> itemsIdMap = new LongArrayMap<>();
    /** The items that stand on the desktop or in the dock: shortcuts and folders. */
    public final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    public final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
    public final LongArrayMap<FolderInfo> folders = new LongArrayMap<>();
    /** The desktop's screen ids in page order. */
    public final ArrayList<Long> workspaceScreens = new ArrayList<>();

    public synchronized void clear() {
        workspaceItems.clear();
        appWidgets.clear();
        folders.clear();
        itemsIdMap.clear();
        workspaceScreens.clear();
    }

    /** Adds a loaded or newly placed item to the maps it belongs in. */
    public synchronized void addItem(ItemInfo item) {
        itemsIdMap.put(item.id, item);
        switch (item.itemType) {
            case -4:
            case -2:
            case 2:
                folders.put(item.id, (FolderInfo) item);
                workspaceItems.add(item);
                break;
            case 0:
            case 1:
                if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                        || item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    workspaceItems.add(item);
                }
                break;
            case 4:
            case 5:
                appWidgets.add((LauncherAppWidgetInfo) item);
                break;
        }
    }

    public synchronized void removeItem(ItemInfo item) {
        switch (item.itemType) {
            case -4:
            case -2:
            case 2:
                folders.remove(item.id);
                workspaceItems.remove(item);
                break;
            case 0:
            case 1:
                workspaceItems.remove(item);
                break;
            case 4:
            case 5:
                appWidgets.remove(item);
                break;
        }
        itemsIdMap.remove(item.id);
    }
}
