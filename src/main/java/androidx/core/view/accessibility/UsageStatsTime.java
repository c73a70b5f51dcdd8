package androidx.core.view.accessibility;

import android.app.usage.UsageStats;

/** The start of a usage record. */
public final class UsageStatsTime {
    private UsageStatsTime() {
    }

    public static long getTime(UsageStats usageStats) {
        return usageStats.getFirstTimeStamp();
    }
}
