package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import homejobstest.IconDropTargetsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A folder made of two apps, opened, one app dragged out onto a free cell: the folder becomes the other app, also after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderDragOutTest {

    private static long sTime = SystemClock.uptimeMillis();

    /** Presses on the view, holds it, rests over the page's cell (the looper runs meanwhile) and lets it go there. */
    private static void drag(Launcher launcher, View v, CellLayout page, int cellX, int cellY) {
        int[] at = new int[2], to = IconDropTargetsTest.cellCenter(page, cellX, cellY);
        v.getLocationInWindow(at);
        touch(launcher, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        assertTrue(v.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, to[0], to[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
    }

    private static void touch(Launcher launcher, int action, int x, int y) {
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, x, y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String title(CellLayout page, int cellX, int cellY) {
        return ((BubbleTextView) page.getChildAt(cellX, cellY)).getText().toString();
    }

    @Test
    public void aFolderLeftWithOneAppBecomesThatApp() {
        IconDropTargetsTest.addApps(0, "Notes", "Clock");
        ActivityController<Launcher> home = start();
        Launcher launcher = home.get();
        CellLayout page = launcher.getWorkspace().getScreenWithId(7L);

        // Clock dropped on Notes makes a folder of the two; opened, Notes is dragged out onto the free cell (2, 4)
        drag(launcher, page.getChildAt(1, 1), page, 0, 1);
        launcher.onClick((FolderIcon) page.getChildAt(0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(launcher, launcher.getWorkspace().getOpenFolder().getItemsInReadingOrder().get(0), page, 2, 4);

        // The folder became Clock in its cell, also after a restart
        assertEquals("Notes", title(page, 2, 4));
        assertEquals("Clock", title(page, 0, 1));
        home.pause().stop().destroy();
        assertEquals("Clock", title(start().get().getWorkspace().getScreenWithId(7L), 0, 1));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=601 AND container=-100 AND screen=7 AND cellX=0 AND cellY=1", null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
