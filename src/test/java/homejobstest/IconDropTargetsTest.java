package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Long-press and drag of icons: an icon let go over a free cell is saved there; over the delete
 * target its row leaves the database; held at the page's edge it goes on a new page; an app of the drawer let go over the info target opens the
 * app's details page.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDropTargetsTest {

    private static long sTime = SystemClock.uptimeMillis();

    private static void touch(Launcher launcher, int action, int[] at) {
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, at[0], at[1], 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    private static int[] center(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        xy[0] += v.getWidth() / 2;
        xy[1] += v.getHeight() / 2;
        return xy;
    }

    /** Presses on the view, holds it (a long press) and lets it go at the point or over the target view. */
    private static void drag(Launcher launcher, View v, Object target) {
        touch(launcher, MotionEvent.ACTION_DOWN, center(v));
        assertTrue(v.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the drop-target bar is laid out
        int[] to = target instanceof View ? center((View) target) : (int[]) target;
        // The finger moves there and rests (a quick flick upwards would be a fling to delete)
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, to);
            sTime += 500;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
    }

    private static int rows(Launcher launcher, String selection, String... args) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                selection, args, null)) {
            return c.getCount();
        }
    }

    private static View find(ViewGroup group, Class<?> cls, CharSequence title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (cls.isInstance(v) && title.equals(((android.widget.TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, cls, title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void iconsMoveAndGoToTheDeleteAndInfoTargets() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        String[] names = {"Notes", "Clock"};
        for (int i = 0; i < names.length; i++) {
            ComponentName cn = new ComponentName("com.example." + i, "com.example." + i + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = names[i];
            spm.addIntentFilterForActivity(cn, filter);
            ContentValues item = new ContentValues();
            item.put("_id", 600L + i);
            item.put("title", names[i]);
            item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
            item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
            item.put("screen", 7L);
            item.put("cellX", 1 + i);
            item.put("cellY", 1);
            item.put("spanX", 1);
            item.put("spanY", 1);
            item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        // A finger is on the screen, so views are in touch mode, where a long press starts a drag
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // Notes is let go over the free cell (0, 2) of its page: it leaves its cell and its new place is saved
        CellLayout page = launcher.getWorkspace().getScreenWithId(7L);
        assertNull(page.getChildAt(0, 2));
        View notes = page.getChildAt(1, 1);
        int[] cell = new int[2];
        page.cellToCenterPoint(0, 2, cell);
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        drag(launcher, notes, new int[]{loc[0] + cell[0], loc[1] + cell[1]});
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertEquals(0, lp.cellX);
        assertEquals(2, lp.cellY);
        assertSame(notes, page.getChildAt(lp.cellX, lp.cellY));
        assertEquals(1, rows(launcher, "_id=600 AND screen=7 AND cellX=? AND cellY=?",
                String.valueOf(lp.cellX), String.valueOf(lp.cellY)));

        // Clock let go over the delete target leaves the page and the database
        View clock = page.getChildAt(2, 1);
        drag(launcher, clock, launcher.findViewById(R.id.delete_target_text));
        assertEquals(0, rows(launcher, "_id=601"));
        assertNull(page.getChildAt(2, 1));

        // Notes held at the page's right edge: a new page opens after the last; let go there, Notes
        // is on that page, saved under the page's own new id
        int pages = launcher.getWorkspace().getChildCount();
        int[] edge = {loc[0] + launcher.getWorkspace().getWidth() - 2, loc[1] + cell[1]};
        touch(launcher, MotionEvent.ACTION_DOWN, center(notes));
        assertTrue(notes.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, edge);
            sTime += 1500;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        assertEquals(pages + 1, launcher.getWorkspace().getChildCount());
        CellLayout added = (CellLayout) launcher.getWorkspace().getChildAt(pages);
        assertSame(added, launcher.getWorkspace().getParentCellLayoutForView(notes));
        long newScreen = launcher.getWorkspace().getIdForScreen(added);
        assertTrue(newScreen >= 0);
        assertEquals(1, rows(launcher, "_id=600 AND screen=?", String.valueOf(newScreen)));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION,
                null, "_id=?", new String[]{String.valueOf(newScreen)}, null)) {
            assertEquals(1, c.getCount());
        }

        // Notes from the app drawer let go over the info target opens its details page (the drag
        // layer, which takes the touches while a drag runs, gets them straight)
        launcher.showAllApps(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        View app = find(launcher.getAppsCustomizeTabHost(), PagedViewIcon.class, "Notes");
        assertNotNull(app);
        touch(launcher, MotionEvent.ACTION_DOWN, center(app));
        assertTrue(app.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] info = center(launcher.findViewById(R.id.info_target_text));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, info[0], info[1], 0);
            launcher.getDragLayer().onTouchEvent(ev);
            ev.recycle();
            sTime += 500;
        }
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.0", details.getDataString());
    }
}
