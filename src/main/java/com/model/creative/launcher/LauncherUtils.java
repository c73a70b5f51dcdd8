/*
 * Static helpers for acting on launcher items: removing a dragged item from the launcher's
 * database, and starting system activities to share, uninstall or show the details of an app.
 * removeItem picks a removal path from the drag source and the payload type; folder and widget
 * removal go through the private helpers, and widget removal also frees the widget id on a
 * background thread. The share, uninstall and details helpers each build an intent and print,
 * rather than throw, any exception from starting it.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

public final class LauncherUtils {
    public static void removeItem(Launcher launcher, DropTarget.DragObject dragObject, ItemInfo itemInfo) {
        // When no item is passed, the drag payload itself is used; the type checks below still
        // test dragObject.dragInfo, not this item.
        ItemInfo item = itemInfo;
        if (item == null) {
            item = (ItemInfo) dragObject.dragInfo;
        }
        boolean deleteFromWorkspace = false;
        // A shortcut dragged from the workspace or from a folder is removed only by deleting its
        // database row.
        if ((dragObject.dragSource instanceof Workspace ? true : dragObject.dragSource instanceof Folder) && (dragObject.dragInfo instanceof ShortcutInfo)) {
            deleteFromWorkspace = true;
        }
        if (deleteFromWorkspace) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        } else if (dragObject.dragSource instanceof Workspace && dragObject.dragInfo instanceof FolderInfo) {
            removeFolderFromWorkspace(item, launcher);
        } else {
            // Widgets from the workspace or a folder take the widget path; any other source and
            // payload pairing falls through with nothing removed.
            boolean deleteFromDesk = false;
            if ((dragObject.dragSource instanceof Workspace ? true : dragObject.dragSource instanceof Folder) && (dragObject.dragInfo instanceof LauncherAppWidgetInfo)) {
                deleteFromDesk = true;
            }
            if (deleteFromDesk) {
                removeWidget(item, launcher);
            }
        }
    }

    private static void removeFolderFromWorkspace(ItemInfo dragItem, Launcher launcher) {
        // The folder is dropped from Launcher.sFolders by id before its contents are deleted from
        // the database.
        FolderInfo info = (FolderInfo) dragItem;
        Launcher.sFolders.remove(info.id);
        LauncherModel.deleteFolderContentsFromDatabase(launcher, info);
    }

    private static void removeWidget(ItemInfo dragItem, Launcher launcher) {
        LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) dragItem;
        // The host view reference is cleared on the info before its row is deleted.
        widgetInfo.hostView = null;
        LauncherModel.deleteItemFromDatabase(launcher, dragItem);
        final LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) dragItem;
        final LauncherAppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
        // Without a host, the database row is still deleted but the widget id is not freed.
        if (appWidgetHost != null) {
            // The id is released off the calling thread; an IllegalArgumentException from the host
            // is reported to analytics with the widget's title and package instead of propagating.
            new Thread("deleteAppWidgetId") {
                public void run() {
                    try {
                        appWidgetHost.deleteAppWidgetId(launcherAppWidgetInfo.appWidgetId);
                    } catch (IllegalArgumentException ex2) {
                        String info = "delete appwight id fail is " + launcherAppWidgetInfo.title + "/ componentName is " + launcherAppWidgetInfo.componentName.getPackageName();
                        MobclickAgent.reportError(launcher, info);
                    }
                }
            }.start();
        }
    }

    public static void shareApp(Launcher launcher, CharSequence appName, String shareURL) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", launcher.getString(R.string.app_share_subject_title));
        // The share text is the app_share_description format string filled with appName first and
        // shareURL second.
        shareIntent.putExtra("android.intent.extra.TEXT", String.format(launcher.getString(R.string.app_share_description), new Object[]{appName, shareURL}));
        // A chooser titled with app_share lets the user pick which app receives the text.
        Intent chooser = Intent.createChooser(shareIntent, launcher.getString(R.string.app_share));
        try {
            launcher.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uninstallApp(Launcher launcher, String packageName) {
        // A package: URI inside an ACTION_DELETE intent asks the system to uninstall that package.
        Uri uri = Uri.parse("package:" + packageName);
        Intent it = new Intent("android.intent.action.DELETE", uri);
        try {
            launcher.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void viewAppDetail(Launcher launcher, String mCurrentPkn) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings screen identifies the app by a package-scheme URI built from the given
        // package name.
        intent.setData(Uri.fromParts("package", mCurrentPkn, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            launcher.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
