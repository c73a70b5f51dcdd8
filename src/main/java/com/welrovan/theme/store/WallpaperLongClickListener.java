/*
 * Handles long presses on wallpaper grid cells. For type 0 it looks up the item and shows a delete
 * confirmation, whose positive button hands the item to WallpaperDeleteConfirmListener. The
 * adapter is exposed to that listener so it can refresh the grid after deleting.
 */
package com.welrovan.theme.store;

import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

final class WallpaperLongClickListener implements View.OnLongClickListener {
    WallpaperLongClickListener(MineWallpaperView.WallpaperAdapter adapter, int type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (type == 0) {
            MineWallpaperView.WallpaperAdapter adapter = this.adapter;
            // The item index is position minus 2, matching WallpaperItemClickListener.
            MineWallpaperView.WallpaperItem2 item = (MineWallpaperView.WallpaperItem2) adapter.wallpaperView.items.get(position - 2);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.wallpaperView.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setMessage(com.welrovan.theme.R.string.label_delete_image);
            builder.setPositiveButton(com.welrovan.theme.R.string.label_delete, new WallpaperDeleteConfirmListener(this, item));
            // Cancel has no listener, so it only closes the dialog.
            builder.setNegativeButton(com.welrovan.theme.R.string.label_cancel, null);
            builder.show();
        }
        // Returns true for every type, so the long press is consumed even when no dialog is shown.
        return true;
    }

    final MineWallpaperView.WallpaperAdapter adapter;
    final int type;
    final int position;
}
