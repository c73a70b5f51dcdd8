/*
 * Checks that the model loads launchable apps and follows package changes. Apps are installed on
 * the shadow package manager, the loader runs, and DataTestApps.idle lets the worker and main
 * threads finish. Each later install or removal is announced with the system package broadcast,
 * and the model's all-apps list is then searched with find.
 */
package com.model.creative.launcher.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading: the launchable apps with their titles and icons; installs and removals reach the model. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelAppsTest {

    /**
     * Scans the model's loaded app list in order; returns null when no entry has that component.
     */
    private static AppInfo find(LauncherModel model, ComponentName cn) {
        for (AppInfo info : model.mBgAllAppsList.data) {
            if (cn.equals(info.componentName)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void appsAreLoadedAndFollowInstallsAndRemovals() {
        Application app = RuntimeEnvironment.getApplication();
        DataTestApps.newProcess();
        ComponentName notes = DataTestApps.install(app, "com.example.notes", "com.example.notes.Main", "Notes");
        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        model.startLoader();
        DataTestApps.idle();

        assertTrue(model.mAllAppsLoaded);
        AppInfo info = find(model, notes);
        assertNotNull(info);
        // The title is a CharSequence, so contentEquals compares its text rather than the object.
        assertTrue("Notes".contentEquals(info.title));
        assertNotNull(info.iconBitmap);

        ComponentName maps = DataTestApps.install(app, "com.example.maps", "com.example.maps.Home", "Maps");
        // The broadcast carries a package: URI, the form the system uses, so the model's receiver
        // sees which package changed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        DataTestApps.idle();
        assertNotNull(find(model, maps));

        // The package leaves the package manager before the broadcast, so a requery by the model
        // can no longer find it.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        DataTestApps.idle();
        assertFalse(find(model, notes) != null);
    }
}
