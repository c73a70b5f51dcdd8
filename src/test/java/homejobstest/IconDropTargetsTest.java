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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Long-press and drag of icons: an icon let go over a free cell is saved there; over the delete
 * target its row leaves the database; held at the page's edge it goes on a new page; on the second
 * and third pages and over the dock it lands under the finger, also in a dock cell another app just
 * left; an app of the drawer let go over
 * the info target opens the app's details page.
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

    /** Lets the time pass as the screen shows it: a frame is drawn every 16 ms (a page scroll moves on with each). */
    public static void frames(Launcher launcher, long millis) {
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The point of the window over the centre of the page's cell, as the page is shown now. */
    public static int[] cellCenter(CellLayout page, int cellX, int cellY) {
        int[] xy = new int[2];
        page.cellToCenterPoint(cellX, cellY, xy);
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        return new int[]{loc[0] + xy[0], loc[1] + xy[1]};
    }

    /** Presses on the view, holds it, rests at the screen's edge until the next page is shown, then lets it go over the page's cell. */
    private static void dragPastEdge(Launcher launcher, View v, int edgeX, Workspace workspace, int toPage, int cellX, int cellY) {
        touch(launcher, MotionEvent.ACTION_DOWN, center(v));
        assertTrue(v.performLongClick());
        frames(launcher, 100);
        touch(launcher, MotionEvent.ACTION_MOVE, new int[]{edgeX, center(v)[1]}); // taken by the drag layer
        touch(launcher, MotionEvent.ACTION_MOVE, new int[]{edgeX, center(v)[1]});
        frames(launcher, 600); // the drag rests 500 ms at the edge: the next page scrolls in
        assertEquals(toPage, workspace.getNextPage());
        int[] to = cellCenter((CellLayout) workspace.getChildAt(toPage), 0, 0);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        frames(launcher, 700); // the page comes to rest
        to = cellCenter((CellLayout) workspace.getChildAt(toPage), cellX, cellY);
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, to);
            frames(launcher, 500);
        }
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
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

    public static View find(ViewGroup group, Class<?> cls, CharSequence title) {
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

    /** Page 7 holds the named apps (ids 600 on) from cell (firstCellX, 1) rightwards; no rating prompt; views in touch mode. */
    public static void addApps(int firstCellX, String... names) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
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
            item.put("cellX", firstCellX + i);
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
    }

    @Test
    public void iconsMoveAndGoToTheDeleteAndInfoTargets() {
        addApps(1, "Notes", "Clock");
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
            frames(launcher, 1500);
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

        // On the second page Notes let go over the free cell (0, 2) lands there, under the finger
        Workspace workspace = launcher.getWorkspace();
        drag(launcher, notes, cellCenter(added, 0, 2));
        assertSame(notes, added.getChildAt(0, 2));
        assertEquals(1, rows(launcher, "_id=600 AND screen=? AND cellX=0 AND cellY=2", String.valueOf(newScreen)));

        // Held at the right edge of the second page, the third (the extra page of the drag) scrolls
        // in; let go over its cell (0, 1), Notes lands there
        dragPastEdge(launcher, notes, workspace.getWidth() - 2, workspace, pages + 1, 0, 1);
        CellLayout third = (CellLayout) workspace.getChildAt(pages + 1);
        assertSame(notes, third.getChildAt(0, 1));
        assertEquals(1, rows(launcher, "_id=600 AND screen=? AND cellX=0 AND cellY=1",
                String.valueOf(workspace.getIdForScreen(third))));

        // Held at the left edge of the third page, the second scrolls back in; let go over the
        // dock's second app, Notes goes to the dock: the two make a folder in that cell of the dock
        CellLayout dock = (CellLayout) launcher.getHotseat().getChildAt(0);
        View dockApp = dock.getChildAt(1, 0);
        touch(launcher, MotionEvent.ACTION_DOWN, center(notes));
        assertTrue(notes.performLongClick());
        frames(launcher, 100);
        touch(launcher, MotionEvent.ACTION_MOVE, new int[]{2, center(notes)[1]});
        touch(launcher, MotionEvent.ACTION_MOVE, new int[]{2, center(notes)[1]});
        frames(launcher, 600);
        assertEquals(pages, workspace.getNextPage());
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, center(dockApp));
            frames(launcher, 500);
        }
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        assertTrue(dock.getChildAt(1, 0) instanceof FolderIcon);
        FolderInfo folder = (FolderInfo) dock.getChildAt(1, 0).getTag();
        assertEquals(1, rows(launcher, "_id=? AND container=? AND cellX=1 AND cellY=0", String.valueOf(folder.id),
                String.valueOf(LauncherSettings.Favorites.CONTAINER_HOTSEAT)));
        assertEquals(1, rows(launcher, "_id=600 AND container=?", String.valueOf(folder.id)));
        // The dock's last app goes out to the page; the one beside it moves into the freed cell,
        // and the first takes the cell that one left
        View last = dock.getChildAt(3, 0), beside = dock.getChildAt(2, 0);
        drag(launcher, last, cellCenter(added, 1, 2));
        drag(launcher, beside, cellCenter(dock, 3, 0));
        drag(launcher, last, cellCenter(dock, 2, 0));
        assertSame(beside, dock.getChildAt(3, 0));
        assertSame(last, dock.getChildAt(2, 0));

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
