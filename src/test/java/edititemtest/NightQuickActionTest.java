/*
 * Seeds the launcher's content provider with a desktop page, a folder on it and a Notes app inside
 * that folder, then turns on night mode before the Launcher starts under Robolectric. Draining the
 * model's worker looper and then the main looper leaves the workspace bound, so
 * WidgetQuickInfoTest.findItem can find the folder view by its id. A long press through
 * EditItemInfoTest.quickRow opens the folder's quick-action popup. The Resize and Remove rows are
 * checked against their ground, then Resize is clicked and one of the size rows in the latest
 * popup window is checked the same way.
 */
package edititemtest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import drawertest.AppDrawerJobTest;
import drawertest.SettingsFromLauncherJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** In night mode, the rows of a desktop folder's quick-action popup, and of its Resize sizes, read on their ground. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NightQuickActionTest {

    /**
     * Finds the view showing this text under root and casts it to TextView, so a match of another
     * view type throws. It then checks that the row reads on the ground that groundOf computes for
     * that same row.
     */
    private static void assertRowReads(View root, String text) {
        TextView row = (TextView) EditItemInfoTest.find(root, text);
        assertNotNull(row);
        SettingsFromLauncherJobTest.assertReads(row, SettingsFromLauncherJobTest.groundOf(row));
    }

    @Test
    public void nightModePopupRowsRead() {
        // All setup comes before buildActivity, so the app, the rows and the preferences are
        // already in place when the launcher starts and loads.
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        ContentValues screen = new ContentValues();
        // The folder row's screen column below uses this same id, 7.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        // A folder on page 7 that holds Notes
        ContentValues item = new ContentValues();
        // Id 500 is the value the Notes row stores as its container, and the value findItem
        // searches for after the launcher loads.
        item.put("_id", 500L);
        item.put("title", "Tools");
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", 2);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        // The same ContentValues is reused for the Notes row. Keys not set again, here screen,
        // spanX and spanY, carry over from the folder row unchanged.
        item.put("_id", 600L);
        item.put("title", "Notes");
        // The intent is stored as the URI string that toUri(0) returns.
        item.put("intent", AppInfo.makeLaunchIntent(new ComponentName("com.example.notes", "com.example.notes.Main")).toUri(0));
        item.put("container", 500L);
        item.put("cellX", 0);
        item.put("cellY", 0);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        // commit() writes synchronously, so the value is on disk before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        // Night mode is switched on before the launcher is created, so it is in effect from the
        // first layout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_night_mode_enable", true).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper goes first: its load work posts binding onto the main looper, which
        // the next idle then runs.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Long press on the folder: Resize and Remove read; Resize's sizes read too
        View folder = WidgetQuickInfoTest.findItem(launcher.getWorkspace(), 500L);
        // The root view of the returned row is the popup's window, so both the Resize and Remove
        // lookups search that same popup.
        View resize = EditItemInfoTest.quickRow(launcher, folder, "Resize");
        assertRowReads(resize.getRootView(), "Resize");
        assertRowReads(resize.getRootView(), "Remove");
        ((View) resize.getParent()).performClick();
        // Runs the work the click posted, so the sizes popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The sizes list is the application's latest popup window, and "Expand 3 × 3" is one of
        // its rows.
        assertRowReads(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Expand 3 × 3");
    }
}
