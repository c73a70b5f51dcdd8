package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.util.GestureActionUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings → Desktop → Horizontal and Vertical margin: back on the home screen the launcher
 * restarts and lays its pages out with the margins chosen, the dock staying at the bottom.
 * Settings → Desktop → Hide status bar restarts it as well, into full screen and back out; with it
 * hidden, Transparent status bar (prime) restarts it with the bar's clone shown; unpaid, its tick is
 * refused and nothing restarts. Show notifications restarts it too, the clone then showing the notifications' icons.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopMarginsTest {

    static ActivityController<Launcher> start() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A swipe down (set to "launcher settings") opens the settings. */
    static LauncherSetting settings(ActivityController<Launcher> home) {
        GestureActionUtil.startGestureAction(4, home.get(), 0, null, null);
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    /** Back on the home screen the launcher is killed for the setting and starts anew, as a new process. */
    static ActivityController<Launcher> back(ActivityController<Launcher> home) {
        ShadowProcess.clearKilledProcesses();
        home.restart().resume();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        home.pause().stop().destroy();
        ReflectionHelpers.setField(LauncherAppState.getInstance(home.get()), "mDynamicGrid", null);
        return start();
    }

    /** The first page's left and top edges on the screen, and the dock's bottom edge. */
    static int[] edges(Launcher launcher) {
        int[] page = new int[2];
        launcher.getWorkspace().getChildAt(0).getLocationInWindow(page);
        View dock = launcher.getHotseat();
        int[] at = new int[2];
        dock.getLocationInWindow(at);
        assertEquals(dock.getRootView().getHeight(), at[1] + dock.getHeight());
        return page;
    }

    /** Settings → Desktop: the margin row set to the entry. */
    static ActivityController<Launcher> margin(ActivityController<Launcher> home, String key, String entry) {
        LauncherSetting setting = settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
        PreferenceScreen desktop = (PreferenceScreen) setting.findPreference("desktop");
        int index = Arrays.asList(setting.getResources().getStringArray(R.array.pref_desktop_margin_entries)).indexOf(entry);
        PageTransitionTest.tap(desktop, key);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry, desktop.findPreference(key).getSummary().toString());
        return back(home);
    }

    @Test
    public void horizontalLargeAndVerticalSmallMoveThePagesEdges() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = start();
        int[] medium = edges(home.get());

        home = margin(home, "pref_desktop_horizontal_margin", "Large");
        int[] wide = edges(home.get());
        assertTrue(wide[0] > medium[0]);
        assertEquals(medium[1], wide[1]);

        home = margin(home, "pref_desktop_vertical_margin", "Small");
        int[] low = edges(home.get());
        assertEquals(wide[0], low[0]);
        assertTrue(low[1] < medium[1]);

        // Hide status bar, confirmed, then cleared: each time the launcher restarts on return, into full screen and out.
        for (boolean hide : new boolean[]{true, false}) {
            LauncherSetting setting = settings(home);
            PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
            PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_desktop_hide_notification_bar");
            if (hide) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home = back(home);
            assertEquals(hide, (home.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            if (!hide) continue;
            // Unpaid, Transparent status bar: the prime screen opens, the box stays clear, and the launcher does not restart on return.
            setting = settings(home);
            PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
            PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_desktop_transparent_status_bar_clone");
            assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertFalse(((CheckBoxPreference) setting.findPreference("pref_desktop_transparent_status_bar_clone")).isChecked());
            ShadowProcess.clearKilledProcesses();
            home.restart().resume();
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            // Paid (the test's own call), Transparent status bar: back on the home screen its clone shows over the lowered pages.
            PreferenceManager.getDefaultSharedPreferences(home.get()).edit().putBoolean("is_unlock_feature", true).commit();
            int top = edges(home.get())[1];
            setting = settings(home);
            PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
            PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_desktop_transparent_status_bar_clone");
            home = back(home);
            assertTrue(home.get().findViewById(R.id.launcher_status_bar).isShown());
            assertTrue(edges(home.get())[1] > top);
            // Show notifications, the listener allowed: back on the home screen a posted notification's icon shows in the clone.
            Settings.Secure.putString(home.get().getContentResolver(), "enabled_notification_listeners",
                    new ComponentName(home.get(), ShowBadgeListenerService.class).flattenToString());
            setting = settings(home);
            PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
            PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_desktop_show_notification");
            home = back(home);
            ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
            listener.onListenerConnected();
            shadowOf(listener).addActiveNotification(home.get().getPackageName(), 1, new Notification.Builder(home.get(), "default")
                    .setContentTitle("Mail").setSmallIcon(R.drawable.ic_launcher).build());
            listener.onNotificationPosted(listener.getActiveNotifications()[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.launcher_status_bar).findViewById(R.id.id_0792)).getChildCount());
        }
    }
}
