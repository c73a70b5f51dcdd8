package memory;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/** The device's memory figures for the memory-cleaner widget, in bytes. */
public final class MemoryInfo {

    /** Total RAM from /proc/meminfo ("MemTotal: 3866624 kB"); 0 when it cannot be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /** RAM in use: the total less what the system reports available. */
    public static long getUsedMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Math.max(0, getTotalMemory() - info.availMem);
    }
}
