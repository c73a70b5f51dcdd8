package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The launcher's own status bar, shown when the system one is hidden and its clone is on, starts
 * the overlay service; a swipe down on its right part slides the control centre in, on its left
 * part the notification centre.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarSwipeTest {

    private static void swipeDown(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1205, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1205, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void swipeDownOpensControlAndNotificationCentre() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_launcher_control_center", true)
                .putBoolean("pref_enable_notification_center", true).commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarView bar = launcher.mStatusBarView;
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Attached, the status bar starts the overlay service that holds the panels.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !OverlayService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        OverlayService service = Robolectric.buildService(OverlayService.class, started).create().get();
        service.controlCenterPanel.layout(0, 0, 1080, 1920);
        service.notificationCenterView.layout(0, 0, 1080, 1920);

        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());
        swipeDown(bar, bar.getWidth() - 1);
        assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());
        assertEquals(0f, service.controlCenterPanel.getTranslationY(), 0f);

        swipeDown(bar, 1);
        assertEquals(View.VISIBLE, service.notificationCenterView.getVisibility());
        assertEquals(0f, service.notificationCenterView.getTranslationY(), 0f);
    }
}
