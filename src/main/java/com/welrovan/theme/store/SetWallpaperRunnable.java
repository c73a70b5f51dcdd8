/*
 * Decodes an image file, crops it to the device's suggested wallpaper size and sets it as the
 * wallpaper, then saves the size used for that path. Decoding and setting are blocking work.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

final class SetWallpaperRunnable implements Runnable {
    private final ThemeApplyActivity activity;
    final String path;

    SetWallpaperRunnable(ThemeApplyActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public final void run() {
        Bitmap bitmap = null;
        try {
            // Decode failures, including OutOfMemoryError, are swallowed; bitmap stays null and
            // nothing below runs.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        if (bitmap != null) {
            // One suggested size drives the crop, the set call and both saved dimensions, so they
            // stay consistent.
            PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(activity.getResources(),
                    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
            Bitmap cropWallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null);
            WallpaperUtils.realSetWallpaper(activity, cropWallpaperBitmap, wallpaperSuggest);
            // The size saved for this path is stored before the general suggested dimension.
            WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, path, wallpaperSuggest);
            WallpaperUtils.saveSuggestWallpaperDimension(activity);
        }
    }
}
