package app.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

/**
 * Small file helpers of the live wallpapers.
 */
public final class FileUtils {

    /**
     * The file's text with its line breaks kept, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString();
    }

    /**
     * Replaces the file's contents with the text, creating its folder when needed.
     */
    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(text);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap to path at full quality in the given format.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like the other outlined log helpers: the list is turned into text and dropped.
     */
    public static void saveList(List list) {
        if (list != null) {
            list.toString();
        }
    }

    /**
     * When the photo-wall wallpaper app cannot be started, opens its store page instead.
     */
    public static void launchFallback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=photowall.live.wallpaper"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
