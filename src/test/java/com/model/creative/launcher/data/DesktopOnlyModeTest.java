/*
 * Checks that the launcher model switch empties the desktop-only tables. The test sets the static
 * DISABLE_ALL_APPS flag and rebuilds the Favorites and WorkspaceScreens URIs before the provider
 * is created, so the provider and the test both address the desktop tables. It writes one item and
 * one screen, switches the launcher model to normal, then expects both tables empty and the
 * preference flag set. The @After method puts the flag and URIs back, because statics outlive a
 * single test.
 */
package com.model.creative.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.LauncherProvider;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.setting.data.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Desktop-only mode keeps the items in the desktop_* tables; switching the launcher model wipes
 * those tables (not the drawer mode's) and asks for the desktop layout again.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopOnlyModeTest {

    /**
     * Runs even when the test fails, so later tests in the same process see drawer mode again;
     * init comes after the flag is reset so the URIs are rebuilt from it.
     */
    @After
    public void drawerModeAgain() {
        LauncherApplication.DISABLE_ALL_APPS = false;
        LauncherSettings.Favorites.init();
        LauncherSettings.WorkspaceScreens.init();
    }

    @Test
    public void switchingTheModelClearsTheDesktopTables() {
        // The singletons are cleared before anything reads the flag, so the provider set up below
        // starts from this test's state.
        DataTestApps.newProcess();
        LauncherApplication.DISABLE_ALL_APPS = true;
        LauncherSettings.Favorites.init();
        LauncherSettings.WorkspaceScreens.init();
        // A process started in desktop-only mode: its provider opens the desktop tables.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.model.creative.launcher.settings");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver cr = activity.getContentResolver();
        // Proves the rebuilt URI points at the desktop table before any data is written.
        assertTrue(LauncherSettings.Favorites.CONTENT_URI.getPath().contains("desktop_favorites"));

        // A small row with a fixed id; the emptiness checks afterwards can pass only if the switch
        // removed it.
        ContentValues values = new ContentValues();
        values.put("_id", 77L);
        values.put("title", "Notes");
        values.put("container", -100);
        values.put("screen", 1);
        values.put("itemType", 0);
        cr.insert(LauncherSettings.Favorites.CONTENT_URI, values);
        ContentValues screen = new ContentValues();
        screen.put("_id", 1L);
        screen.put("screenRank", 0);
        cr.insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);

        SettingData.switchLauncherModel(activity, "launcher_model_normal");

        try (Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = cr.query(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // The test checks this flag in the launcher's prefs file to show that the desktop layout
        // will be asked for again.
        assertTrue(activity.getSharedPreferences("com.model.creative.launcher.prefs", 0)
                .getBoolean("EMPTY_DESKTOP_DATABASE_CREATED", false));
    }
}
