/*
 * Dialog button handler that deletes one local wallpaper and its thumbnail, then reloads the local
 * grid's path list and redraws it.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.util.AppInit;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final AlertDialog dialog;
    final WallpaperLocalLongClickListener longClickListener;
    final View view;

    DeleteConfirmListener(WallpaperLocalLongClickListener longClickListener, View view, AlertDialog dialog) {
        this.longClickListener = longClickListener;
        this.view = view;
        this.dialog = dialog;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        // The view's tag holds a base file name, so a tag of "abc" deletes the wallpaper "abc.jpg"
        // and the thumbnail "abc.png".
        String imageName = view.getTag().toString();
        AppInit.deleteWallpaper(imageName + ".jpg");
        AppInit.deleteThumbnail(imageName + ".png");
        longClickListener.localView.wallpaperPaths = AppInit.getLocalWallpaperPaths();
        longClickListener.localView.adapter.notifyDataSetChanged();
        // Cancels the dialog captured at construction, not the one passed in to onClick.
        this.dialog.cancel();
    }
}
