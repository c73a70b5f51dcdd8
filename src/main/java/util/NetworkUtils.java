package util;

import java.util.Locale;

/** Size formatting for the memory-cleaner widget. */
public final class NetworkUtils {

    /** Bytes as "512 KB", "1.5 MB" or "2.75 GB". */
    public static String formatSize(long bytes) {
        if (bytes >= 1L << 30) return String.format(Locale.US, "%.2f GB", bytes / (float) (1L << 30));
        if (bytes >= 1L << 20) return String.format(Locale.US, "%.1f MB", bytes / (float) (1L << 20));
        return (bytes >> 10) + " KB";
    }
}
