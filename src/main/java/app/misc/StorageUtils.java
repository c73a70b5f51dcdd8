package app.misc;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its own files.
 */
public final class StorageUtils {

    /**
     * The app's external files folder, or its internal one when external storage is not there.
     */
    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
