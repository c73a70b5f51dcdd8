package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import graphics.blur.BitmapBlur;

/**
 * The store's wallpaper helpers, over the launcher's: the suggested wallpaper size, cropping to
 * it, setting a wallpaper on home, lock or both, and a blurred copy of the current wallpaper.
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    public static PointF getWallpaperSuggest(Resources res, WindowManager windowManager) {
        return com.model.creative.launcher.util.WallpaperUtils.getWallpaperSuggest(windowManager);
    }

    /** cropRect, when given, first cuts the bitmap to that part. */
    public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF size, Rect cropRect) {
        if (cropRect != null && !bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        }
        return com.model.creative.launcher.util.WallpaperUtils.cropWallpaperBitmap(bitmap, size);
    }

    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size) {
        com.model.creative.launcher.util.WallpaperUtils.realSetWallpaper(new ContextWrapper(context), bitmap, size);
    }

    /** which is WallpaperManager.FLAG_SYSTEM, FLAG_LOCK or both. */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        com.model.creative.launcher.util.WallpaperUtils.realSetWallpaper(context, bitmap, size, which);
    }

    /** Asks the wallpaper service for the launcher's suggested size. */
    public static void saveSuggestWallpaperDimension(Context context) {
        PointF size = getWallpaperSuggest(context.getResources(),
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        WallpaperManager.getInstance(context.getApplicationContext())
                .suggestDesiredDimensions((int) size.x, (int) size.y);
    }

    /** Asks the wallpaper service for the size of the wallpaper just set from path. */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF size) {
        WallpaperManager.getInstance(context.getApplicationContext())
                .suggestDesiredDimensions((int) size.x, (int) size.y);
    }

    /**
     * A blurred, downscaled copy of the current wallpaper; radius 0 takes the default radius, and
     * a tint other than -1 is drawn over it.
     */
    public static Bitmap getScreenBitmapBlur(Context context, int radius, int tint) {
        Drawable wallpaper = WallpaperManager.getInstance(context.getApplicationContext()).getDrawable();
        if (wallpaper == null) {
            return null;
        }
        int w = Math.max(1, wallpaper.getIntrinsicWidth() / 4);
        int h = Math.max(1, wallpaper.getIntrinsicHeight() / 4);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        if (wallpaper instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) wallpaper).getBitmap(), null, new Rect(0, 0, w, h), null);
        } else {
            wallpaper.setBounds(0, 0, w, h);
            wallpaper.draw(canvas);
        }
        Bitmap blurred = BitmapBlur.blur(small, radius > 0 ? radius : 25);
        if (tint != -1) {
            new Canvas(blurred).drawColor(tint);
        }
        return blurred;
    }
}
