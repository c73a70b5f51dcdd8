/*
 * Turns on three launcher preferences: a hidden notification bar, a status-bar clone and the
 * control centre. It then starts the launcher and builds the overlay service. A swipe on the
 * launcher's status-bar view opens the control centre once, before the night box is changed. The
 * panel is closed, and dark mode is set from the row of DisplayPreActivity's preference. A second
 * swipe then shows the checked box. The default shared preferences carry the setting between the
 * settings screen and the panel.
 */
package panelsjobstest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;
import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * Night mode switched on in Settings › Display shows as on in the control centre's night box the
 * next time the centre is swiped down from the launcher's status bar.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlCenterNightModeTest {

    /**
     * Down at y 5, a move and an up at y 1205 on the same x, 50 ms apart, give a 1200 px downward
     * drag. A second of main-looper time then lets posted panel work run.
     */
    private static void swipeDown(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1205, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1205, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void nightModeFromSettingsShowsInTheControlCentre() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_launcher_control_center", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        // Laid out by hand in a 1080 by 1920 frame, so the panel has a size before the first
        // swipe.
        service.controlCenterPanel.layout(0, 0, 1080, 1920);
        CheckBox night = service.controlCenterPanel.findViewById(R.id.checkbox_night_mode);
        // The x is the status bar's width minus one, its rightmost pixel column.
        swipeDown(launcher.mStatusBarView, launcher.mStatusBarView.getWidth() - 1);
        assertTrue(service.controlCenterPanel.getVisibility() == View.VISIBLE && !night.isChecked());
        // Closing the panel and idling for a second makes the second swipe reopen it, so the test
        // reads its state anew.
        service.controlCenterPanel.togglePanel(false);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // Settings › Display: Night mode.
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class).setup().get();
        // The row is built with getView and no view to reuse, parented by the screen's list view.
        // The radio button inside it is checked directly rather than clicked.
        View row = display.findPreference("pref_display_dark_mode").getView(null, display.getListView());
        ((RadioButton) row.findViewById(R.id.id_023a)).setChecked(true);

        // The same CheckBox reference is read again, so the panel must update this box in place
        // when it opens.
        swipeDown(launcher.mStatusBarView, launcher.mStatusBarView.getWidth() - 1);
        assertTrue(service.controlCenterPanel.getVisibility() == View.VISIBLE && night.isChecked());
    }
}
