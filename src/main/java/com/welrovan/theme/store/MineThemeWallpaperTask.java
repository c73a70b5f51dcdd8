/*
 * Sets the device wallpaper from an image file on a background thread for a MineThemeView, then
 * ends the view's apply step on the UI thread. The image is decoded and cropped to the size
 * WallpaperUtils suggests for the screen, then set, and that size is saved. onPostExecute calls
 * finishApplying whether or not a wallpaper was set.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

final class MineThemeWallpaperTask extends AsyncTask {
    final MineThemeView view;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        Bitmap bitmap;
        // The first parameter is the image path.
        String path = ((String[]) objArr)[0];
        Bitmap bitmap2 = null;
        try {
            // An out-of-memory error or exception while decoding is caught and treated like an
            // undecodable file, so no wallpaper is set.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError|Exception unused) {
            bitmap = null;
        }
        if (bitmap != null) {
            bitmap2 = bitmap;
            MineThemeView mineThemeView = this.view;
            PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(mineThemeView.context.getResources(), (WindowManager) mineThemeView.context.getSystemService("window"));
            WallpaperUtils.realSetWallpaper(mineThemeView.context, WallpaperUtils.cropWallpaperBitmap(bitmap2, wallpaperSuggest, null), wallpaperSuggest);
            WallpaperUtils.saveSuggestWallpaperDimension(mineThemeView.context);
        }
        // The result is always null, so success or failure is not reported.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void voidR = (Void) result;
        MineThemeView.finishApplying(this.view);
        super.onPostExecute(voidR);
    }

    MineThemeWallpaperTask(MineThemeView mineThemeView) {
        this.view = mineThemeView;
    }
}
