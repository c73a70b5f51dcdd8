package wallpaper2;

import android.app.WallpaperManager;

public final class WallpaperColorHelper {

    /**
     * The FLAG_SYSTEM query selects the home screen wallpaper, not the lock screen.
     */
    public static void loadColors(WallpaperManager manager) {
        // Queries the home screen wallpaper's colors; the result is not kept
        manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
