/*
 * Checks that the switches widget's screen-timeout tile wraps from "never" back to the shortest
 * value. The test sets a 10-minute timeout, stores the tile list with the timeout tile first,
 * inserts workspace screen 7, then starts the Launcher and drops the widget there at cell 0,0
 * spanning 4 by 1. Two taps follow, and after each one the test drains the loopers and compares
 * the tile's drawable resource id and the stored timeout.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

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

/**
 * The switches widget's screen-timeout tile steps from 10 minutes to "never" and shows the never
 * image; the next tap starts again at 10 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchTimeoutNeverTest {

    /**
     * The worker looper is drained before the main one, so results it posts to the main thread run
     * in the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeoutTileStepsToNeverAndBack() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // 600000 ms is 10 minutes, the value the tile's first image must match.
        Settings.System.putInt(cr, "screen_off_timeout", 600000);
        // The widget's tiles as chosen in its switch panel: screen timeout first.
        RuntimeEnvironment.getApplication().getSharedPreferences("switch_widget_prefs", 0).edit()
                .putString("switch_widget_" + LauncherKKWidgetHost.TYPE_SWITCHES, "screen_timeout;wifi;bluetooth;rotation").commit();
        // Screen 7 must exist in the workspace table before the Launcher loads, so the drop that
        // targets page 7 has a page to land on.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        cr.insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_SWITCHES, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 1});
        idle();
        // The whole page for screen 7 is searched, so image1 is found wherever the widget's host
        // view sits on it.
        View widget = launcher.getWorkspace().getScreenWithId(7L);
        ImageView tile = widget.findViewById(R.id.image1);
        assertEquals(2131232890, shadowOf(tile.getDrawable()).getCreatedFromResId()); // 10 minutes

        // This first tap moves the tile from 10 minutes to "never".
        tile.performClick();
        idle();
        assertEquals(2131232895, shadowOf(tile.getDrawable()).getCreatedFromResId()); // never
        tile.performClick();
        idle();
        // This second tap writes 10000 ms, 10 seconds, into the system setting.
        assertEquals(10000, Settings.System.getInt(cr, "screen_off_timeout"));
        assertEquals(2131232891, shadowOf(tile.getDrawable()).getCreatedFromResId()); // 10 seconds
    }
}
