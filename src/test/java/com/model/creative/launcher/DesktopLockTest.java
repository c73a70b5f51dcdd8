package com.model.creative.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import homejobstest.IconDropTargetsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A locked desktop asks before the home screen can be changed. A class of its own: one launcher start a JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DesktopLockTest {

    @Test
    public void lockedDesktopAsksBeforeEditMode() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_desktop_lock_desktop", true).commit();
        // A long press on the locked desktop shows the lock dialog, not edit mode
        CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(page.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.getWorkspace().isInOverviewMode());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        ViewGroup decor = (ViewGroup) lock.getWindow().getDecorView();
        assertNotNull(IconDropTargetsTest.find(decor, TextView.class, "Lock desktop"));
        // Its OK unlocks the desktop: a long press on an empty spot opens edit mode
        IconDropTargetsTest.find(decor, TextView.class, "OK").performClick();
        EditModeWidgetDropTest.longPressEmptySpot(page);
        assertTrue(launcher.getWorkspace().isInOverviewMode());
    }
}
