package flags;

import android.os.Build;

/** Platform features the drawer's sort by use relies on. */
public final class SdkFlags {
    /** Usage statistics with last-use times (API 22). */
    public static final boolean usageStatsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    private SdkFlags() {
    }
}
