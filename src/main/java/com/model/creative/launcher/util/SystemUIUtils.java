package com.model.creative.launcher.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** State of the system UI that the launcher depends on. */
public class SystemUIUtils {

    /** True when one of this app's notification listeners has the user's notification access. */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        String pkg = context.getPackageName();
        for (String flat : listeners.split(":")) {
            if (flat.startsWith(pkg + "/")) {
                return true;
            }
        }
        return false;
    }
}
