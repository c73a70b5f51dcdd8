/*
 * Thin wrappers over Context and Activity permission calls: two return checkSelfPermission
 * results, for media images and for calendar, and one fetches the NotificationManager.
 * requestPermissions asks for the given permissions under request code 202302, which the
 * activity's result callback has to match to recognise the answer.
 */
package app.quicksettings;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public final class PermissionHelper {
    public static int getMediaImagesPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static int getCalendarPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 202302);
    }
}
