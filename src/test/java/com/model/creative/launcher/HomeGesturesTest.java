package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Gestures on the home screen: a swipe up, a double tap and a two-finger pinch in on the workspace
 * start the actions the gesture settings give them; the Home button then leaves edit mode and the drawer for the home page.
 * A swipe right on page 2 goes back to page 1; on page 1 it opens the side bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeGesturesTest {

    private static long sTime = SystemClock.uptimeMillis();

    /** Sends one event with the given pointers (x0, y0, x1, y1 ...) to the launcher's window. */
    private static void touch(Launcher launcher, long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent ev = MotionEvent.obtain(down, sTime, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 20;
    }

    @Test
    public void homeScreenGesturesStartTheirActions() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_unlock_feature", true)
                .putString("pref_guesture_swipe_up", "3")           // launcher settings
                .putString("pref_guesture_desktop_double_tap", "3") // launcher settings
                .putString("pref_guesture_pinch_in", "8")           // edit mode
                .commit();
        for (long id = 7; id <= 8; id++) {
            android.content.ContentValues screen = new android.content.ContentValues();
            screen.put("_id", id);
            screen.put("screenRank", (int) (id - 7));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        Workspace workspace = launcher.getWorkspace();
        // The page indicator: one mark per page, the current page's larger than the others
        assertEquals(2, workspace.mPageIndicator.getChildCount());
        assertTrue(((android.view.ViewGroup) workspace.mPageIndicator.getChildAt(0)).getChildAt(0).getScaleX()
                > ((android.view.ViewGroup) workspace.mPageIndicator.getChildAt(1)).getChildAt(0).getScaleX());
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        float x = loc[0] + workspace.getWidth() / 2f, y = loc[1] + workspace.getHeight() / 2f;

        // One finger flung upwards: the launcher settings open
        long down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y + 120);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y + 40);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y - 40);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y - 120);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherSetting.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        // A double tap on the home screen: the launcher settings open again
        sTime += 1000;
        down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y);
        sTime += 60;
        down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        boolean settings = false;
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            settings |= i.getComponent() != null && LauncherSetting.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(settings);

        // Two fingers pinched together (one above the other): edit mode
        sTime += 1000;
        assertFalse(workspace.isInOverviewMode());
        down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y - 80);
        touch(launcher, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 80, x, y + 80);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y - 50, x, y + 50);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y - 30, x, y + 30);
        touch(launcher, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 30, x, y + 30);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y - 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(workspace.isInOverviewMode());

        // On the second page, the Home button: edit mode closes and the home page shows
        workspace.setCurrentPage(1);
        home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(workspace.isInOverviewMode());
        assertEquals(0, workspace.getNextPage());
        // From the open drawer, the Home button shows the home screen
        launcher.showAllApps(false, false);
        home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(launcher.isAllAppsVisible());

        // A swipe left goes to page 2; there a swipe right goes back to page 1, the side bar staying closed;
        // on page 1 a swipe right opens the side bar
        float w = workspace.getWidth() * 0.6f;
        swipe(launcher, -w);
        assertEquals(1, workspace.getNextPage());
        swipe(launcher, w);
        assertEquals(0, workspace.getNextPage());
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        swipe(launcher, w);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
    }

    /** A finger drags across the middle of the home screen by dx and lets go; the page or side bar settles. */
    private static void swipe(Launcher launcher, float dx) {
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        float x = loc[0] + workspace.getWidth() / 2f - dx / 2, y = loc[1] + workspace.getHeight() / 2f;
        long down = sTime;
        touch(launcher, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(launcher, down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        }
        touch(launcher, down, MotionEvent.ACTION_UP, x + dx, y);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            launcher.getSlidingMenu().computeScroll();
            workspace.computeScroll();
        }
        sTime += 1000;
    }
}
