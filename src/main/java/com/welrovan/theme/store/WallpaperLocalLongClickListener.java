package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a local wallpaper cell of WallpaperLocalView asks whether to delete it; the
 * picker cell (position 0) is left alone. (WallpaperLongClickListener is the View.OnLongClickListener
 * of MineWallpaperView's grid.)
 */
final class WallpaperLocalLongClickListener implements AdapterView.OnItemLongClickListener {
    final WallpaperLocalView localView;

    WallpaperLocalLongClickListener(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return false;
        }
        AlertDialog dialog = new AlertDialog.Builder(localView.activity)
                .setMessage(com.welrovan.theme.R.string.label_delete_image)
                .setNegativeButton(com.welrovan.theme.R.string.label_cancel, null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                localView.activity.getString(com.welrovan.theme.R.string.label_delete),
                new DeleteConfirmListener(this, view, dialog));
        dialog.show();
        return true;
    }
}
