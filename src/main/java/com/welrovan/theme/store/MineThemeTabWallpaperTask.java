package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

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
        String path = (String) objArr[0];
        Bitmap bitmap = null;
        try {
            // A failed or out-of-memory decode leaves bitmap null; then no wallpaper is set, and
            // the result says so.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError|Exception unused) {
        }
        if (bitmap == null) {
            return Boolean.FALSE;
        }
        MineThemeTabView mineThemeTabView = this.view;
        PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(mineThemeTabView.context.getResources(), (WindowManager) mineThemeTabView.context.getSystemService("window"));
        WallpaperUtils.realSetWallpaper(mineThemeTabView.context, WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null), wallpaperSuggest);
        WallpaperUtils.saveSuggestWallpaperDimension(mineThemeTabView.context);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread once the wallpaper step ends, so the view can be dismissed and
        // refreshed safely; an image that could not be decoded is reported.
        if (Boolean.FALSE.equals(result)) {
            Toast.makeText(this.view.context, R.string.wallpaper_set_exception, Toast.LENGTH_SHORT).show();
        }
        MineThemeTabView.dismissAndRefresh(this.view);
        super.onPostExecute(result);
    }
}
