/*
 * The first test wires a DragController to a hand-built 200x100 DragLayer holding one HalfTarget,
 * starts a drag for a Source and replays down, move and up events to check the order of the
 * target's callbacks and the success flag the source gets. The second seeds the favorites provider
 * with one app at cell (0,1) of screen 0, starts a real Launcher and drags that icon with
 * dispatched touch events to cell (2,1). It then checks the icon's LayoutParams, the saved row and
 * that the sliding menu is still enabled.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A drag follows the finger through the drag layer and ends on the drop target under it; on the
 * home screen an icon of the first column is dragged sideways past the side bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {

    /** A target over the right half of a 200x100 drag layer that takes every drop. */
    static final class HalfTarget extends View implements DropTarget {
        /**
         * Callbacks are appended in the order they arrive, so the test can compare the whole
         * sequence as one string.
         */
        final ArrayList<String> calls = new ArrayList<String>();

        HalfTarget(Activity a) {
            super(a);
        }

        public boolean isDropEnabled() {
            return true;
        }

        public void onDrop(DragObject d) {
            calls.add("drop " + d.x + "," + d.y);
        }

        public void onDragEnter(DragObject d) {
            calls.add("enter");
        }

        public void onDragOver(DragObject d) {
        }

        public void onDragExit(DragObject d) {
            calls.add("exit");
        }

        public void onFlingToDelete(DragObject d, PointF vec) {
        }

        public boolean acceptDrop(DragObject d) {
            return true;
        }

        public void getHitRectRelativeToDragLayer(Rect outRect) {
            // The hit rect spans x 100–200, so a finger at x 150 is over the target and one at x
            // 20 is not.
            outRect.set(100, 0, 200, 100);
        }
    }

    static final class Source implements DragSource {
        /**
         * A Boolean rather than a boolean: it stays null unless onDropCompleted runs, so the later
         * assertSame on TRUE proves the call happened and reported success.
         */
        Boolean success;

        public boolean supportsFlingToDelete() {
            return false;
        }

        public void onFlingToDeleteCompleted() {
        }

        public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
            this.success = success;
        }
    }

    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void theDropGoesToTheTargetUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragLayer dragLayer = new DragLayer(activity, null);
        HalfTarget target = new HalfTarget(activity);
        dragLayer.addView(target, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(dragLayer, new FrameLayout.LayoutParams(200, 100));
        // Exact 200x100 measure and layout make the drag layer's coordinates match the hit rect
        // the target reports.
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, 200, 100);

        DragController controller = new DragController(activity);
        dragLayer.setup(controller);
        controller.addDropTarget(target);
        Source source = new Source();

        // The finger goes down on the left half and picks the item up there
        dragLayer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 50));
        Object item = new Object();
        controller.startDrag(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 15, 45,
                source, item, null, 1f);
        assertTrue(controller.isDragging());
        // One drag started gives exactly one drag view.
        assertEquals(1, controller.getDragViews().size());

        // The move to (150,40) lands inside the hit rect, which triggers enter.
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 40));
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_UP, 150, 40));

        // On the up the target first gets exit and then drop, with the drop carrying the up
        // event's coordinates unchanged.
        assertEquals("[enter, exit, drop 150,40]", target.calls.toString());
        assertSame(Boolean.TRUE, source.success);
        // After the drop the controller is no longer dragging.
        assertFalse(controller.isDragging());
    }

    @Test
    public void anIconOfTheFirstColumnIsDraggedSideways() {
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The activity gets a label and a MAIN/LAUNCHER filter so the package manager resolves it
        // as a launchable app for the saved item.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        ContentValues item = new ContentValues();
        item.put("_id", 600L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 0L);
        item.put("cellX", 0);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        // The row is inserted before the Launcher is built so the model loads it onto screen 0 at
        // cell (0,1).
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper runs the model's load, then the main looper binds the loaded items to
        // the workspace; in the other order the page would still be empty.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Notes is pressed and held in column 0, then moved right, step by step, to column 2
        CellLayout page = launcher.getWorkspace().getScreenWithId(0L);
        View notes = page.getChildAt(0, 1);
        int[] from = new int[2];
        notes.getLocationInWindow(from);
        from[0] += notes.getWidth() / 2;
        // from becomes the icon's centre in window coordinates.
        from[1] += notes.getHeight() / 2;
        int[] to = new int[2];
        // cellToCenterPoint gives a point relative to the page, so the page's window location in
        // loc is added to it when the moves are built.
        page.cellToCenterPoint(2, 1, to);
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        assertTrue(notes.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves covers a tenth of the way in x while y stays on row 1; for
            // example i = 5 is halfway. Event times step by 50 ms.
            float x = from[0] + (loc[0] + to[0] - from[0]) * i / 10f;
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, from[1], 0));
        }
        // The up lands on the centre of cell (2,1), one second after the down.
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, loc[0] + to[0], from[1], 0));
        // The main looper is idled through the drop animation first, then the worker so the new
        // position is written to the provider.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertEquals(2, lp.cellX);
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=600 AND cellX=2 AND cellY=1", null, null)) {
            assertEquals(1, c.getCount());
        }
        assertTrue(launcher.getSlidingMenu().isSlidingEnabled());
    }
}
