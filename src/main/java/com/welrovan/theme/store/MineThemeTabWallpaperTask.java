package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

/**
 * Decodes an image file off the UI thread and sets it as the wallpaper, cropped to the suggested
 * size.
 */
final class MineThemeTabWallpaperTask extends AsyncTask {
    final MineThemeTabView view;

    MineThemeTabWallpaperTask(MineThemeTabView mineThemeTabView) {
        this.view = mineThemeTabView;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        String path = ((String[]) objArr)[0];
        Bitmap bitmap = null;
        try {
            // A failed or out-of-memory decode leaves bitmap null, and that null is still passed
            // on to the crop below.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError|Exception unused) {
        }
        MineThemeTabView mineThemeTabView = this.view;
        PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(mineThemeTabView.context.getResources(), (WindowManager) mineThemeTabView.context.getSystemService("window"));
        WallpaperUtils.realSetWallpaper(mineThemeTabView.context, WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null), wallpaperSuggest);
        WallpaperUtils.saveSuggestWallpaperDimension(mineThemeTabView.context);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void voidR = (Void) result;
        // Runs on the UI thread once the wallpaper is set, so the view can be dismissed and
        // refreshed safely.
        MineThemeTabView.dismissAndRefresh(this.view);
        super.onPostExecute(voidR);
    }
}
