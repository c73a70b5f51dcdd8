/*
 * Starts the launcher with one launchable activity, registered through a ResolveInfo and with no
 * earlier launcher state. It then opens the app drawer through a gesture action and checks that
 * the drawer has a single page showing the app's label.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a fresh install (no drawer grid saved) the launcher starts and the paged drawer shows its apps on one page. */
@RunWith(RobolectricTestRunner.class)
public class FreshDrawerTest {

    /**
     * Searches depth-first and returns true at the first TextView whose text equals title exactly.
     * Nested groups are searched too, because the label can sit inside an icon container.
     */
    private static boolean shows(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return true;
            if (v instanceof ViewGroup && shows((ViewGroup) v, title)) return true;
        }
        return false;
    }

    @Test
    public void aFreshInstallStartsWithTheDrawerOnOnePage() {
        // The label "Notes" comes from nonLocalizedLabel, which is the text that shows looks for
        // later. The resolve entry answers only queries matching this MAIN/LAUNCHER intent.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.notes";
        ri.activityInfo.name = "com.example.notes.Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.example.notes";
        ri.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The asserts below expect this gesture action to show all apps. The main looper is
        // drained so that the steps it posts run first.
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());
        // A second page, for example one made by a wrong page size for the grid, would fail here.
        assertEquals(1, launcher.mAppsCustomizeContent.getChildCount());
        ViewGroup page = (ViewGroup) launcher.mAppsCustomizeContent.getChildAt(0);
        assertNotNull(page);
        assertTrue(shows(page, "Notes"));
    }
}
