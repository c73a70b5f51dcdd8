/*
 * Derives a Palette from the current system wallpaper, caches it in a static field, and judges
 * from a palette whether a color would stand out on it. syncGetWallpaperPalette fills
 * mWallpaperPalette, from the system's primary wallpaper color on API 27 and up, or else by
 * sampling the wallpaper bitmap in a background task. isSuperDark and isSuperLight then weigh each
 * swatch by its pixel population.
 */
package com.model.creative.launcher.util;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.model.creative.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

import app.util2.BackgroundTasks;
import app.util2.ResultCallback;

public final class AutoChangeColorUtil {
    public static Palette mWallpaperPalette;

    /**
     * A swatch's population counts as legible when its contrast with the color, with the swatch
     * made opaque, is at least 2.0; e.g. populations of 30 legible and 70 not give false. A tie,
     * including an empty swatch list, also gives false.
     */
    private static boolean isLegibleOnWallpaper(int color, List<Palette.Swatch> wallpaperSwatches) {
        int darkFreq = 0;
        int lightFreq = 0;
        for (Palette.Swatch wallpaperSwatch : wallpaperSwatches) {
            boolean isColorLegible = ColorUtils.calculateContrast(color, ColorUtils.setAlphaComponent(wallpaperSwatch.getRgb(), 255)) >= 2.0d;
            int populationOfSwatch = wallpaperSwatch.getPopulation();
            if (isColorLegible) {
                lightFreq += populationOfSwatch;
            } else {
                darkFreq += populationOfSwatch;
            }
        }
        return lightFreq > darkFreq;
    }

    /**
     * Both checks negate isLegibleOnWallpaper, so an empty palette counts as both super dark and
     * super light.
     */
    public static boolean isSuperDark(Palette palette) {
        List<Palette.Swatch> swatches = palette.getSwatches();
        return !isLegibleOnWallpaper(-16777216, swatches);
    }

    public static boolean isSuperLight(Palette palette) {
        return !isLegibleOnWallpaper(-1, palette.getSwatches());
    }

    public static void syncGetWallpaperPalette(LauncherApplication app, ResultCallback callback) {
        try {
            final WallpaperManager instance = WallpaperManager.getInstance(app);
            if (Build.VERSION.SDK_INT >= 27) {
                WallpaperColors wallpaperColors = instance.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (wallpaperColors != null) {
                    Color color = wallpaperColors.getPrimaryColor();
                    ArrayList arrayList = new ArrayList();
                    // The palette then holds a single swatch: the primary color with population 5.
                    arrayList.add(new Palette.Swatch(color.toArgb(), 5));
                    mWallpaperPalette = new Palette.Builder(arrayList).generate();
                }
            }
            // Once set, the static palette is reused by every later call, and the callback runs at
            // once with an empty string; the bitmap path runs only while the palette is still
            // null.
            if (mWallpaperPalette != null) {
                callback.back("");
                return;
            }
            BackgroundTasks.runWithCallback(new Runnable() {
                public final void run() {
                    try {
                        // Any failure, such as a wallpaper that is not a BitmapDrawable, is
                        // swallowed and leaves the palette null.
                        Bitmap bitmap = ((BitmapDrawable) instance.getDrawable()).getBitmap();
                        AutoChangeColorUtil.mWallpaperPalette = (bitmap == null || bitmap.isRecycled()) ? null : Palette.from(bitmap).clearFilters().generate();
                    } catch (Exception e) {
                    }
                }
            }, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
