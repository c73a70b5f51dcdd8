/*
 * Checks that the apply-theme broadcast makes the running launcher reload its app list with fresh
 * labels. An activity is added after the launcher starts, the loader is run, and its title is read
 * from the model's all-apps list. The same ActivityInfo's label is then changed in place, and the
 * package-scoped broadcast is sent. After idling, the list must show the new label, which would
 * not happen if old cached entries were reused.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The theme store's "<package>.ACTION_APPLY_THEME" makes the running launcher read its apps again through a cleared icon cache. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyReloadTest {

    private static void idle() {
        // Two passes let work that each looper queues on the other during the first pass run as
        // well.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Linear scan of the model's background app list; returns null when no entry has this
     * component.
     */
    private static String titleOf(LauncherModel model, ComponentName cn) {
        for (AppInfo app : model.mBgAllAppsList.data) {
            if (cn.equals(app.componentName)) return app.title.toString();
        }
        return null;
    }

    @Test
    public void applyingAThemeReloadsTheAppsThroughAClearedIconCache() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowPackageManager spm = shadowOf(launcher.getPackageManager());
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The ActivityInfo is kept, because its label is changed in place later instead of
        // registering a new activity.
        ActivityInfo info = spm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
        // The app was added after setup, so the loader is started again to pick it up.
        launcher.getModel().startLoader();
        idle();
        assertEquals("Notes", titleOf(launcher.getModel(), cn));

        // The theme's labels and icons are read afresh; the cached ones would stay otherwise.
        info.nonLocalizedLabel = "Notes (themed)";
        // The action string is built from the app's own package, and setPackage keeps the
        // broadcast inside this app.
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".ACTION_APPLY_THEME")
                .setPackage(launcher.getPackageName()));
        idle();
        assertEquals("Notes (themed)", titleOf(launcher.getModel(), cn));
    }
}
