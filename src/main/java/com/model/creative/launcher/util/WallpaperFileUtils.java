package com.model.creative.launcher.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.model.creative.launcher.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the user's own images: the custom folder preview background is saved as temp.png
 * in the wallpaper folder (and in the folder of older versions) and read back from there.
 */
public class WallpaperFileUtils {

    public static String getWallpaperFile() {
        return LauncherApplication.getRootPath() + "/wallpaper";
    }

    public static String getOldWallpaperFile() {
        return LauncherApplication.getSDCardPath() + "/.wallpaper";
    }

    /** Writes the bitmap as PNG to path, making its folder first. */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }

    /** The saved custom folder background, from the current folder or the old one; null if none. */
    public static BitmapDrawable getSaveCustomDrawable(Resources res) {
        for (String dir : new String[]{getWallpaperFile(), getOldWallpaperFile()}) {
            File file = new File(dir, "temp.png");
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return new BitmapDrawable(res, bitmap);
                }
            }
        }
        return null;
    }
}
