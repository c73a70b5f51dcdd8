/*
 * Forwards the launcher's storage permission check and request to PermissionHelper, with the
 * caller's request code passed through unchanged.
 */
package com.model.creative.launcher.util;

import android.app.Activity;
import android.content.Context;

import app.util2.PermissionHelper;

/**
 * The launcher's name for the storage permission checks of app.util2.PermissionHelper.
 */
public final class PermissionUtils {

    public static boolean hasExternalStoragePermission(Context context) {
        return PermissionHelper.hasStoragePermission(context);
    }

    public static void requestExternalStoragePermission(Activity activity, int requestCode) {
        PermissionHelper.requestReadPermission(activity, requestCode);
    }
}
