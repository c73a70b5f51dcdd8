package com.model.creative.launcher.util;

import android.content.Context;
import android.provider.Settings;

/** The floating-window permission the control centre's overlay needs. */
public final class MiuiUtil {
    private MiuiUtil() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
