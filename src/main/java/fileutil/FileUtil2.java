package fileutil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes small text files such as the cached ad config.
 */
public final class FileUtil2 {

    // read by the prime dialog, which keeps no use for it
    public static boolean enabled = false;

    /**
     * Replaces the file's contents with the UTF-8 text, creating its folders; returns false when
     * it cannot be written.
     */
    public static boolean writeString(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
