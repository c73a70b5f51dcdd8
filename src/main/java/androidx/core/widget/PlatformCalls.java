/*
 * Three static pass-through calls with no shared state: a usage-stats query over a time range, a
 * write into a MutableInt, and a transparent status bar colour on a window.
 */
package androidx.core.widget;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.graphics.Color;
import android.util.MutableInt;
import android.view.Window;

import java.util.List;

/**
 * The project's outlined API calls (not part of androidx.core).
 */
public final class PlatformCalls {
    /**
     * INTERVAL_BEST lets the platform pick the bucket size that best fits the span from beginTime
     * to endTime.
     */
    public static List<UsageStats> queryUsageStats(UsageStatsManager manager, long beginTime, long endTime) {
        return manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
    }

    /**
     * Overwrites the holder in place, so every caller sharing this MutableInt sees the new value.
     */
    public static void setValue(MutableInt mutableInt, int value) {
        mutableInt.value = value;
    }

    // a see-through status bar
    public static void setTransparentStatusBar(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
