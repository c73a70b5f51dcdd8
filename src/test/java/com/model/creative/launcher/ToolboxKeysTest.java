package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The toolbox's "<package>://key/" tools, started through the launcher, run what the launcher holds. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxKeysTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolKeysRunTheLaunchersOwnJobs() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        String pkg = launcher.getPackageName();

        // The edit-mode tool shrinks the pages to the edit mode.
        assertTrue(launcher.startActivitySafely(null, AppUtil.getIntentURI(pkg, "launcher_edit_mode"), null));
        assertTrue(launcher.getWorkspace().isInOverviewMode());

        // Tidy icons opens the app choice in its tidy form.
        assertTrue(launcher.startActivitySafely(null, AppUtil.getIntentURI(pkg, "tidy_icons"), null));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IOSSelectUsedAppsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_from_tidy", false));

        // The desktop-lock switch turns the lock the folders read on, and off again.
        boolean locked = SettingData.getDesktopLockDesktop(launcher);
        launcher.startActivitySafely(null, AppUtil.getIntentURI(pkg, "desktop_lock_switch"), null);
        idlePrefs();
        assertNotEquals(locked, SettingData.getDesktopLockDesktop(launcher));
        launcher.startActivitySafely(null, AppUtil.getIntentURI(pkg, "desktop_lock_switch"), null);
        idlePrefs();
        assertEquals(locked, SettingData.getDesktopLockDesktop(launcher));

        // The setting switch tool opens the switch panel with its tiles.
        launcher.startActivitySafely(null, AppUtil.getIntentURI(pkg, "setting_switch"), null);
        android.app.Activity panel = Robolectric.buildActivity(com.model.creative.switchwidget.SettingSwitchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertTrue(((android.view.ViewGroup) panel.findViewById(R.id.id_07c3)).getChildCount() > 0);
        // Its tile labels are white, as its volume titles are, over the wallpaper drawn behind it.
        assertEquals(((TextView) panel.findViewById(R.id.id_063a).findViewById(R.id.title)).getCurrentTextColor(),
                ((TextView) ((android.view.ViewGroup) panel.findViewById(R.id.id_07c3)).getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
    }

    /** PrefsManager commits a main-thread write on its own thread. */
    private static void idlePrefs() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("prefs_thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
    }
}
