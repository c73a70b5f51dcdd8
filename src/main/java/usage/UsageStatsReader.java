package usage;

import android.app.usage.UsageStats;

/** Reads a package's usage record. */
public final class UsageStatsReader {
    private UsageStatsReader() {
    }

    /** The time the package was in the foreground, in ms. */
    public static long readStats(UsageStats usageStats) {
        return usageStats.getTotalTimeInForeground();
    }
}
