package wallpaper;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The WallpaperHelper for systems that keep separate home and lock wallpapers (API 24 and up): the
 * int passed to setWallpaperStream is the WallpaperManager FLAG_SYSTEM / FLAG_LOCK set to write.
 */
public class ExtendedWallpaperHelper extends WallpaperHelper {

    public ExtendedWallpaperHelper(Context context) {
        super(context);
    }

    @Override
    public void setWallpaperStream(ByteArrayInputStream stream, int which) throws IOException {
        manager.setStream(stream, null, true, which);
    }
}
