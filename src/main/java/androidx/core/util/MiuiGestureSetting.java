package androidx.core.util;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The project's outlined API call: MIUI's full-screen gesture setting (1 when the navigation bar
 * is hidden for gestures).
 */
public final class MiuiGestureSetting {
    public static int getForceFsgNavBar(ContentResolver resolver) {
        return Settings.Global.getInt(resolver, "force_fsg_nav_bar", 0);
    }
}
