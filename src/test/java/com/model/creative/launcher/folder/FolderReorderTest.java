/*
 * Seeds page 7 with a folder holding Alpha, Beta and Gamma in cells 0 to 2, starts the Launcher in
 * touch mode, opens the folder and reads its private mFolder by reflection. It then drives a drag
 * by hand: a down event intercepted by the drag layer, a long click that starts the drag, a move
 * onto Gamma's cell, a 400 ms rest and an up. It checks that the shown order and the saved order,
 * sorted by cellY then cellX, are both Beta, Gamma, Alpha, and that the folder still holds three
 * items.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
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

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.Folder;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** In an open folder an app is long-pressed and dragged onto another app's cell: the apps move up and the new order is saved. */
@RunWith(RobolectricTestRunner.class)
public class FolderReorderTest {

    private static void save(long id, String title, ComponentName cn, long container, int x, int type) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", title);
        if (cn != null) item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", container);
        item.put("screen", 7L);
        item.put("cellX", x);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", type);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    /**
     * Builds a single-pointer event at the given drag-layer coordinates, with down time and event
     * time both set to the current uptime and metaState 0.
     */
    private static MotionEvent event(int action, int[] at) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, at[0], at[1], 0);
    }

    /**
     * Converts v's position into drag-layer coordinates and adds half its size, giving its center
     * in the same space the drag layer's touch handlers receive.
     */
    private static int[] center(DragLayer dragLayer, View v) {
        int[] xy = new int[2];
        dragLayer.getLocationInDragLayer(v, xy);
        xy[0] += v.getWidth() / 2;
        xy[1] += v.getHeight() / 2;
        return xy;
    }

    @Test
    public void aDraggedAppTakesTheCellItIsDroppedOn() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, "Tools", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        String[] names = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < names.length; i++) {
            ComponentName cn = new ComponentName("com.example." + i, "com.example." + i + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = names[i];
            spm.addIntentFilterForActivity(cn, launcherFilter);
            save(501L + i, names[i], cn, 500L, i, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();

        // A finger is on the screen, so views are in touch mode, where a long-press starts a drag
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        FolderIcon icon = FolderStyleTest.find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class);
        FolderInfo info = (FolderInfo) icon.getTag();
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Folder bound to this icon is held in a private field, so it is read by reflection.
        java.lang.reflect.Field f = FolderIcon.class.getDeclaredField("mFolder");
        f.setAccessible(true);
        Folder folder = (Folder) f.get(icon);
        // The touch events below are sent to the drag layer, so the open folder has to be its
        // child for them to reach it.
        assertTrue(folder.getParent() instanceof DragLayer);

        DragLayer dragLayer = launcher.getDragLayer();
        ArrayList<View> items = new ArrayList<>(folder.getItemsInReadingOrder());
        int[] from = center(dragLayer, items.get(0));
        int[] to = center(dragLayer, items.get(2));
        // Both icons lie inside the open folder, where the drag finds it as the drop target
        android.graphics.Rect folderRect = new android.graphics.Rect();
        folder.getHitRectRelativeToDragLayer(folderRect);
        // On failure the message shows the folder rectangle and the start point.
        assertTrue(folderRect + " " + Arrays.toString(from), folderRect.contains(from[0], from[1]));
        assertTrue(folderRect.contains(to[0], to[1]));
        // The finger goes down on Alpha and holds: the folder picks it up
        dragLayer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, from));
        // A long click starts a drag only when dragging is enabled and the view is in touch mode,
        // which the setInTouchMode call above provides.
        assertTrue(launcher.isDraggingEnabled() && items.get(0).isInTouchMode());
        assertTrue(items.get(0).performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        // It moves onto Gamma's cell and rests there until the others shift, then lets go
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
        // The 400 ms idle keeps the pointer resting over Gamma's cell before the up, as the
        // comment above describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_UP, to));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The worker looper is drained after the drop so that database writes it queued have run
        // before the query below.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        ArrayList<String> shown = new ArrayList<>();
        for (View v : folder.getItemsInReadingOrder()) shown.add(((android.widget.TextView) v).getText().toString());
        // Alpha leaves cell 0 and is dropped on Gamma's cell 2, so Beta and Gamma each move up one
        // cell, giving Beta, Gamma, Alpha.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), shown);
        ArrayList<String> saved = new ArrayList<>();
        // Sorting by cellY then cellX puts the stored rows in reading order, so the list compares
        // directly with the on-screen order.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=500", null, "cellY, cellX")) {
            while (c.moveToNext()) saved.add(c.getString(c.getColumnIndexOrThrow("title")));
        }
        assertEquals(shown, saved);
        assertEquals(3, info.contents.size());
    }
}
