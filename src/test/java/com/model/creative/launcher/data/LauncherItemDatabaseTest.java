/*
 * Starts the model on a device with three installed apps and checks the default layout the first
 * load writes. It then adds, moves and deletes one shortcut through the model's static helpers.
 * Each step is checked both in the provider's favorites table and in the in-memory workspace item
 * list. Every write is followed by DataTestApps.idle so the worker thread's database work and the
 * main thread's binds have finished before the queries run.
 */
package com.model.creative.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.database.Cursor;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item database: the default layout on the first start, then items written and read through the provider. */
@RunWith(RobolectricTestRunner.class)
public class LauncherItemDatabaseTest {

    /**
     * Counts the favorites rows matching the selection; try-with-resources closes the cursor even
     * when the query result is read and returned.
     */
    private static int count(ContentResolver cr, String selection, String... args) {
        try (Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void firstStartPlacesTheDevicesAppsAndItemsAreSavedThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // Statics are cleared before the apps are installed, so the model built below reads this
        // application's package manager.
        DataTestApps.newProcess();
        ComponentName dialer = DataTestApps.install(app, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        DataTestApps.install(app, "com.android.settings", "com.android.settings.Settings", "Settings");
        DataTestApps.install(app, "com.android.vending", "com.android.vending.AssetBrowserActivity", "Play Store");
        ContentResolver cr = app.getContentResolver();

        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        // The loader's work is queued on the worker thread; nothing is loaded until idle runs it.
        model.startLoader();
        DataTestApps.idle();

        // The default layout put the installed dialer in the dock; stock apps the device lacks
        // (and has nothing for) were left out.
        assertEquals(1, count(cr, "container=? AND intent LIKE ?", "-101", "%" + dialer.getPackageName() + "%"));
        // No calculator is installed, so the default layout must not have written a row for it.
        assertEquals(0, count(cr, "intent LIKE ?", "%com.android.calculator2%"));
        // The system folder was kept for the settings and the store.
        assertEquals(1, count(cr, "itemType=2 AND title=?", app.getString(com.model.creative.launcher.R.string.system_folder)));
        boolean dialerLoaded = false;
        // Confirms the in-memory model holds the dock's dialer too, not only the database row.
        for (ItemInfo item : LauncherModel.sBgDataModel.workspaceItems) {
            dialerLoaded |= item instanceof ShortcutInfo && item.container == -101
                    && dialer.equals(((ShortcutInfo) item).intent.getComponent());
        }
        assertTrue(dialerLoaded);

        // A new shortcut is added on screen 2, moved, and deleted again.
        AppInfo settings = null;
        // Takes the loaded AppInfo for settings, which is installed above, so the shortcut below
        // is built from it.
        for (AppInfo info : model.mBgAllAppsList.data) {
            if ("com.android.settings".equals(info.componentName.getPackageName())) {
                settings = info;
            }
        }
        ShortcutInfo shortcut = new ShortcutInfo(settings);
        // The shortcut goes on the desktop container, screen 2, at cell (1, 1); the add gives it
        // the id the queries use.
        LauncherModel.addItemToDatabase(app, shortcut, LauncherSettings.Favorites.CONTAINER_DESKTOP, 2, 1, 1);
        DataTestApps.idle();
        assertEquals(1, count(cr, "_id=? AND screen=2 AND cellX=1 AND cellY=1", String.valueOf(shortcut.id)));
        assertTrue(LauncherModel.sBgDataModel.workspaceItems.contains(shortcut));

        // Same screen, new cell (3, 0); the count query shows the row was updated in place under
        // the same id.
        LauncherModel.moveItemInDatabase(app, shortcut, LauncherSettings.Favorites.CONTAINER_DESKTOP, 2, 3, 0);
        DataTestApps.idle();
        assertEquals(1, count(cr, "_id=? AND cellX=3 AND cellY=0", String.valueOf(shortcut.id)));

        // The delete must remove both the row and the in-memory entry.
        LauncherModel.deleteItemFromDatabase(app, shortcut);
        DataTestApps.idle();
        assertEquals(0, count(cr, "_id=?", String.valueOf(shortcut.id)));
        assertFalse(LauncherModel.sBgDataModel.workspaceItems.contains(shortcut));
    }
}
