/*
 * Inserts a workspace screen row with id 7 straight through the launcher's content provider,
 * starts the launcher and moves to that page, then adds the battery widget through the edit-mode
 * widgets tab and leaves edit mode. The widget is found by class on screen 7. Its four parts are
 * checked against the bounds of its container. The panel icons are then clicked against an
 * OverlayService built separately in the test, whose panels' visibility is read after each tap.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.widget.BatteryWidget;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The battery widget, added from the edit mode's widgets tab on a phone's screen, shows its ring and its
 * three buttons, each with its image, inside the widget. Its panel icons: the first tap opens the panel's
 * settings page, later taps slide in the control centre and the notification centre of the running overlay service.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BatteryWidgetPanelsTest {

    /**
     * Depth-first search in child order: a child is tested against the type before its own
     * children are searched, and the first match wins; null when nothing matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) {
                T found = find((ViewGroup) v, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The worker looper is drained before the main one, so anything the worker posts to the main
     * thread runs within the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconsOpenTheControlAndNotificationCentre() {
        // Makes the draw-over-apps check report granted for the widget and the overlay service
        // alike.
        ShadowSettings.setCanDrawOverlays(true);
        ContentValues screen = new ContentValues();
        // A fixed id lets the test find this screen later by id rather than by page index.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The index is looked up from id 7, so the widget lands on this screen wherever the
        // launcher placed it among its pages.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Battery");
        // Leaving edit mode, then two seconds of main-looper time and a full idle, lets delayed
        // work posted by the drop finish before the widget is searched for.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        idle();
        BatteryWidget widget = find(launcher.getWorkspace().getScreenWithId(7L), BatteryWidget.class);
        assertNotNull(widget);
        View box = widget.findViewById(R.id.widget_container);
        int[] boxAt = new int[2], at = new int[2];
        box.getLocationInWindow(boxAt);
        // Each part must have a positive width and lie wholly inside the container on both axes;
        // for example, a part at x 100 with width 50, in a box at x 40 with width 200, passes
        // because 150 ≤ 240. The battery ring is not cast to ImageView, so only the three buttons
        // must carry a drawable.
        for (int id : new int[]{R.id.battery, R.id.search, R.id.notification, R.id.control_center}) {
            View part = widget.findViewById(id);
            part.getLocationInWindow(at);
            assertTrue(part.getWidth() > 0 && at[0] >= boxAt[0] && at[0] + part.getWidth() <= boxAt[0] + box.getWidth());
            assertTrue(at[1] >= boxAt[1] && at[1] + part.getHeight() <= boxAt[1] + box.getHeight());
            if (id != R.id.battery) assertNotNull(((ImageView) part).getDrawable());
        }
        // Both panels are laid out by hand in a 1080 by 1920 frame before any tap.
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        service.controlCenterPanel.layout(0, 0, 1080, 1920);
        service.notificationCenterView.layout(0, 0, 1080, 1920);
        // Drains activities started so far, so each later getNextStartedActivity returns the one
        // started by the tap just before it.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // The first tap starts the settings activity and leaves the control panel invisible.
        widget.findViewById(R.id.control_center).performClick();
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());
        // The second tap needs a second of main-looper time before the panel reports visible.
        widget.findViewById(R.id.control_center).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());

        // The notification icon's first tap also opens settings, even though the control-centre
        // icon has already been tapped twice.
        widget.findViewById(R.id.notification).performClick();
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.notification).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, service.notificationCenterView.getVisibility());
    }
}
