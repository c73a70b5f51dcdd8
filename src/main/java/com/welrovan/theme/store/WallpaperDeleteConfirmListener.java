/*
 * Confirms deleting a local wallpaper. It strips the item's file name to its base name, deletes
 * that name with jpg, png and jpeg extensions, then rescans local paths and rebuilds the wallpaper
 * view's items so the grid refreshes.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;

import app.util.AppInit;

public final class WallpaperDeleteConfirmListener implements DialogInterface.OnClickListener {
    public WallpaperDeleteConfirmListener(WallpaperLongClickListener listener, MineWallpaperView.WallpaperItem2 wallpaperItem2) {
        this.listener = listener;
        item = wallpaperItem2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MineWallpaperView.WallpaperAdapter adapter = listener.adapter;
        // Only the text before the last dot is kept. For example, "/x/thumb/abc.png" becomes
        // "abc". A name such as ".hidden" has its dot at 0 and is kept whole.
        String name = new java.io.File(item.path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        AppInit.deleteFile(name + ".jpg");
        AppInit.deleteFile(name + ".png");
        AppInit.deleteFile(name + ".jpeg");
        AppInit.deleteFileQuietly(name + ".png");
        // The item list is rebuilt from a fresh scan rather than by removing one entry, so the
        // adapter's positions match what is on disk.
        adapter.wallpaperView.localPaths = AppInit.scanLocalPaths();
        adapter.wallpaperView.items = adapter.wallpaperView.buildItems(adapter.wallpaperView.localPaths);
        adapter.wallpaperView.adapter.notifyDataSetChanged();
    }

    public final WallpaperLongClickListener listener;
    public final MineWallpaperView.WallpaperItem2 item;
}
