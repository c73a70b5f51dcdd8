package com.model.creative.slidingmenu;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * The colours of a live wallpaper the launcher tints its icons by: sharedInstance for the lock
 * screen's, primaryInstance for the home screen's. A new instance reads them afresh.
 */
public final class ThemeDataHelper {
    public static ThemeDataHelper sharedInstance;
    public static ThemeDataHelper primaryInstance;

    private WallpaperColors colors;

    /**
     * Reads the home screen wallpaper's colours again; true when they differ from those the
     * primary instance holds.
     */
    public static boolean onViewCreated(Context context) {
        WallpaperColors current = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        ThemeDataHelper primary = primaryInstance;
        if (primary == null) {
            primary = new ThemeDataHelper();
            primaryInstance = primary;
        }
        boolean changed = current == null ? primary.colors != null : !current.equals(primary.colors);
        primary.colors = current;
        return changed;
    }
}
