/*
 * Checks the folder hint shown on the first folder open, and that the desktop answers taps again
 * once the hint is gone. The test writes page 7 into the database, with a folder holding one app
 * and a second app beside it. It then turns off the rating prompt, puts views in touch mode and
 * starts the launcher. Taps are real down and up events sent through the activity at a view's
 * centre, so they reach whatever lies on top of the screen. The idle helper runs the model's
 * worker thread before the main looper.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Cling;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The first folder open shows the folder hint; its button takes it away and the desktop takes taps again. */
@RunWith(RobolectricTestRunner.class)
public class FolderClingTest {

    /**
     * Runs the model's worker queue, then lets one second of main-looper time pass, so delayed
     * main-thread work due within that second also runs.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Writes one favorites row on page 7 at cell (x, 0). A container of 0 makes the row a desktop
     * folder (item type 2) with no intent. Any other container makes it an application: its
     * activity, labelled with the title, is registered as launchable, and its launch intent is
     * stored. For example, save(501, "alpha", 500, 0) puts the app com.example.alpha into folder
     * 500.
     */
    private static void save(long id, String title, long container, int x) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", title);
        if (container != 0) {
            ComponentName cn = new ComponentName("com.example." + title, "com.example.Main");
            ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = title;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(cn, filter);
            item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        }
        // Container 0 only marks a folder and is never stored; it is mapped to the desktop
        // container.
        item.put("container", container == 0 ? LauncherSettings.Favorites.CONTAINER_DESKTOP : container);
        item.put("screen", 7L);
        item.put("cellX", x);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", container == 0 ? 2
                : LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    /**
     * Depth-first search returning the first view that is an instance of cls, v itself included,
     * or null.
     */
    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends a down and an up at the view's centre in window coordinates, both with the same event
     * time, then runs the main looper so the resulting click is handled. Because the events go
     * through dispatchTouchEvent rather than performClick, a view lying on top of the target, such
     * as the hint, receives the tap first.
     */
    private static void tap(Launcher launcher, View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(t, t, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0);
            launcher.dispatchTouchEvent(ev);
            ev.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFolderHintGoesWithItsButton() {
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, "Tools", 0, 0);
        save(501L, "alpha", 500L, 0);
        save(502L, "notes", LauncherSettings.Favorites.CONTAINER_DESKTOP, 2);
        // Keeps the rating prompt from showing, so that only the hint can cover the page during
        // the taps.
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // Tapping the folder at cell (0, 0) opens it for the first time, which should bring the
        // hint up in the drag layer.
        tap(launcher, launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0));
        idle();
        Cling cling = (Cling) find(launcher.getDragLayer(), Cling.class);
        assertNotNull(cling);
        // The hint text is taken as the second child of the hint's first child, so a change to the
        // hint's layout breaks this lookup.
        TextView hint = (TextView) ((ViewGroup) cling.getChildAt(0)).getChildAt(1);
        assertEquals(launcher.getString(R.string.folder_cling_move_item), hint.getText().toString());
        assertTrue(hint.isShown());

        // The tap goes to the first Button found inside the hint; afterwards the hint must be gone
        // from the drag layer.
        tap(launcher, find(cling, Button.class));
        assertNull(find(launcher.getDragLayer(), Cling.class));
        launcher.onBackPressed(); // the folder closes
        idle();
        // Notes sits at cell (2, 0). A started activity of its package proves that nothing is left
        // over the page and that it takes taps again.
        tap(launcher, launcher.getWorkspace().getScreenWithId(7L).getChildAt(2, 0));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.notes", started.getComponent().getPackageName());
    }
}
