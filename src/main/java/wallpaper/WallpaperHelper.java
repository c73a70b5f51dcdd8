package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;

import app.util.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Process-wide holder of a WallpaperManager, built from the application context so no Activity is
 * kept alive.
 */
public class WallpaperHelper {

    private static WallpaperHelper instance = null;
    private static final Object lock = new Object();
    protected WallpaperManager manager;

    public WallpaperHelper(Context context) {
        manager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    /**
     * Creation is synchronized on lock so concurrent first calls build only one instance; the
     * DeviceUtils.isWallpaperFileApiAvailable check (API 24) decides the subclass once, and later contexts are ignored.
     */
    public static WallpaperHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = DeviceUtils.isWallpaperFileApiAvailable()
                        ? new ExtendedWallpaperHelper(context.getApplicationContext())
                        : new WallpaperHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * This base version ignores offset and passes the whole stream to setStream.
     */
    public void setWallpaperStream(ByteArrayInputStream stream, int offset) throws IOException {
        manager.setStream(stream);
    }
}
