/*
 * Checks the launcher's own status bar with the system bar hidden, its clone on and notifications
 * shown, all set in default shared preferences before the launcher is built. The bar's time must
 * read as hours and minutes. Its icon row, found by id_0792, goes from empty to one child when
 * ShowBadgeListenerService hears a posted notification, and back to empty once it hears the
 * removal.
 */
package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's own status bar shows the time and, with notifications shown, puts the icon of each app with a posted
 * notification in its icon row; the removal of the app's last notification takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarIconsTest {

    @Test
    public void postedNotificationShowsItsIconUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_desktop_show_notification", true).commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Work queued on the model's worker thread runs first, then anything waiting on the main
        // thread.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup icons = (ViewGroup) launcher.mStatusBarView.findViewById(R.id.id_0792);
        // The time must be one or two hour digits, a colon and two minute digits, for example
        // "9:05" or "21:05".
        assertTrue(((TextView) launcher.mStatusBarView.findViewById(R.id.time)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertEquals(0, icons.getChildCount());

        // The service is only created here, not bound, so onListenerConnected is called directly.
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        Notification note = new Notification.Builder(app, "default").setContentTitle("Mail")
                .setSmallIcon(R.drawable.ic_launcher).build();
        // The notification is registered under the app's own package with a small icon, so the row
        // has an icon to show for it.
        shadowOf(listener).addActiveNotification(app.getPackageName(), 1, note);
        StatusBarNotification sbn = listener.getActiveNotifications()[0];
        listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, icons.getChildCount());

        // Cancelling first takes the notification out of the listener's active list, so when the
        // removal is handled the package has none left and its icon goes.
        listener.cancelNotification(sbn.getKey());
        listener.onNotificationRemoved(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, icons.getChildCount());
    }
}
