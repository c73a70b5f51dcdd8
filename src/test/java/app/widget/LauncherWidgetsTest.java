/*
 * Checks that one of the launcher's own widgets, dropped onto a home screen page, gets a row in
 * the favorites table, a view of the dropped size on that page, and a working tap. The test seeds
 * a workspace screen with id 7 before the launcher starts, then drops the widget there, reads the
 * saved row back through the content resolver, finds the widget's view on the page, and clicks its
 * battery view. Each step after a model change runs the shared idle helper, so queued work has
 * finished before anything is checked.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Placing one of the launcher's own widgets saves it, makes its view on the page, and its tap works. */
@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetsTest {

    /**
     * Depth-first search under group, not counting group itself; returns the first match in child
     * order, or null when none is found.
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
     * The worker looper is drained before the main looper, so any task the worker queues on the
     * main looper also runs in this call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placedBatteryWidgetIsSavedShownAndOpensBatteryUsage() {
        // Screen 7 is inserted before the launcher is built, so the page already exists when the
        // drop targets it.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        PendingAddKKWidgetInfo info = new PendingAddKKWidgetInfo(
                new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_BATTERY, 5));
        // Cell (0, 0) with a span of 4 by 1; the span is checked against the view's layout params
        // below.
        launcher.addKKWidgetFromDrop(info, LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L,
                new int[]{0, 0}, new int[]{4, 1});
        idle();

        // The widget row is found by its appWidgetId, which for this widget holds the type
        // constant, and its screen column must be the drop's 7.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, null,
                "appWidgetId=? AND itemType=5", new String[]{"" + LauncherKKWidgetHost.TYPE_BATTERY}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7L, c.getLong(c.getColumnIndexOrThrow("screen")));
        }

        CellLayout page = launcher.getWorkspace().getScreenWithId(7L);
        BatteryWidget widget = find(page, BatteryWidget.class);
        assertNotNull(widget);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(4, lp.cellHSpan);

        widget.findViewById(R.id.battery).performClick();
        // The tap must start the system's power usage summary screen.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started.getAction());
    }
}
