package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The edge handle as the overlay service shows it where the setting enables it: a tap on it opens
 * the control centre, and so does a sideways swipe once the panel is closed again (at phone size, where
 * the handle's window lays out only once).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class EdgeHandleJobTest {

    private static void touch(View v, int action, float x, long t) {
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 40, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tapAndSwipeOpenTheControlCentre() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);

        // Without the setting the service shows no handle.
        OverlayService plain = Robolectric.buildService(OverlayService.class).create().get();
        assertNull(plain.edgeHandleView);
        plain.onDestroy();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_enable_control_center", true).commit();
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        EdgeHandleView handle = service.edgeHandleView;
        assertNotNull(handle);
        assertNotNull(handle.icon.getDrawable());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());

        long t = SystemClock.uptimeMillis();
        touch(handle.container, MotionEvent.ACTION_DOWN, 5, t);
        touch(handle.container, MotionEvent.ACTION_UP, 5, t + 50);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());

        service.controlCenterPanel.togglePanel(false);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());

        // With tap-to-open off, only a drag of more than 80 px opens it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_enable_touch_to_open", false).commit();
        touch(handle.container, MotionEvent.ACTION_DOWN, 100, t + 100);
        touch(handle.container, MotionEvent.ACTION_UP, 100, t + 150);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());
        touch(handle.container, MotionEvent.ACTION_DOWN, 100, t + 200);
        touch(handle.container, MotionEvent.ACTION_MOVE, 10, t + 250);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());
    }
}
