package common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wallpaper wall's images and settings: the picked images are copied into the app's own
 * folder (as wallpaper_image_<time>.jpg), where the live wallpaper finds them, and the rotation
 * interval is kept in wallpaper_wall_prefs/interval_times.
 */
public final class NetworkUtils {
    static final String IMAGE_DIR = "wallpaper_wall";
    static final String IMAGE_PREFIX = "wallpaper_image_";

    private NetworkUtils() {
    }

    static File imageDir(Context context) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        dir.mkdirs();
        return dir;
    }

    /** The wall's images, oldest first. */
    public static ArrayList<String> loadWallpaperPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = imageDir(context).listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> {
                int c = Long.compare(a.lastModified(), b.lastModified());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            });
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith(IMAGE_PREFIX)) {
                    paths.add(f.getPath());
                }
            }
        }
        return paths;
    }

    public static ArrayList<String> getImagePaths(Context context) {
        return loadWallpaperPaths(context);
    }

    /** Copies the picked image into the wall's folder; null when it cannot be read. */
    public static String copyImage(Context context, Uri uri) {
        File out = new File(imageDir(context), IMAGE_PREFIX + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                out.delete();
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
    }

    /** -1 turns the timed change off; otherwise milliseconds between images. */
    public static void setIntervalTime(Context context, long interval) {
        context.getSharedPreferences("wallpaper_wall_prefs", Context.MODE_PRIVATE).edit()
                .putLong("interval_times", interval).commit();
    }
}
