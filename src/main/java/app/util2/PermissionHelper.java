/*
 * Checks and requests read access to images, choosing between the legacy storage permission and
 * the API 33 media permission through usesScopedStorage. Below API 23 there are no runtime
 * permissions, so each check returns true and each request method returns at once. A check passes
 * only when the helper it calls returns 0, the value of PackageManager.PERMISSION_GRANTED.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public final class PermissionHelper {
    // whether READ_MEDIA_IMAGES replaces the storage permission (for apps targeting API 33+)
    public static boolean mediaPermissionsEnabled = true;

    /**
     * Makes the same decision as hasReadPermission: the media images permission under scoped
     * storage, otherwise the legacy read permission.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (usesScopedStorage(context)) {
            if (app.quicksettings.PermissionHelper.getMediaImagesPermission(context) == 0) {
                return true;
            }
            return false;
        } else if (android.support.v4.media.PermissionHelper.checkReadStoragePermission(context) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only the legacy read permission, even where usesScopedStorage would choose the media
     * permission.
     */
    public static boolean hasLegacyPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.media.PermissionHelper.checkReadStoragePermission(context) == 0) {
            return true;
        }
        return false;
    }

    public static boolean hasReadPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (usesScopedStorage(context)) {
            if (app.quicksettings.PermissionHelper.getMediaImagesPermission(context) == 0) {
                return true;
            }
            return false;
        } else if (android.support.v4.media.PermissionHelper.checkReadStoragePermission(context) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Under scoped storage this calls a different helper from the image checks; otherwise it falls
     * back to the legacy read permission.
     */
    public static boolean hasMediaPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (usesScopedStorage(context)) {
            if (android.support.v4.media.PermissionHelper.checkMediaLocationPermission(context) == 0) {
                return true;
            }
            return false;
        } else if (android.support.v4.media.PermissionHelper.checkReadStoragePermission(context) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests only when access is missing: READ_MEDIA_IMAGES under scoped storage,
     * READ_EXTERNAL_STORAGE otherwise; the answer comes back to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestReadPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasReadPermission(activity)) {
            return;
        }
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        activity.requestPermissions(usesScopedStorage(activity) ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : permissions, requestCode);
    }

    /**
     * Matches requestReadPermission except that it is gated on hasStoragePermission, which makes
     * the same check.
     */
    public static void requestReadPermissionIfNeeded(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasStoragePermission(activity)) {
            return;
        }
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        activity.requestPermissions(usesScopedStorage(activity) ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : permissions, requestCode);
    }

    // Media permissions apply only when enabled and both the app and the device are at API 33 or higher.
    public static boolean usesScopedStorage(Context context) {
        // Example: an app targeting 33 on an API 32 device keeps the legacy permission; on an API
        // 34 device with the flag true it switches to the media permission.
        if (!mediaPermissionsEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.getApplicationInfo().targetSdkVersion < 33) {
            return false;
        }
        return true;
    }
}
