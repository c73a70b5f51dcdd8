package androidx.core.view.accessibility;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;

import java.util.List;

/** Queries the usage records of the packages between two times. */
public final class UsageStatsQuery {
    private UsageStatsQuery() {
    }

    public static List<UsageStats> query(UsageStatsManager usageStatsManager, long beginTime, long endTime) {
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
    }
}
