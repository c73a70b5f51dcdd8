/*
 * Seeds the launcher's content provider with one workspace screen and two desktop shortcuts that
 * launch the same activity. It registers that activity as launchable with the shadow package
 * manager and then starts the Launcher. Loading runs on LauncherModel's worker thread and binds on
 * the main thread, so the worker, main and worker loopers are drained in that order. The checks
 * then expect one icon on screen 7 and one row titled Notes in the favorites table.
 */
package startuptest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** At start the launcher keeps one shortcut of an app that its saved pages hold twice. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateShortcutsTest {

    @Test
    public void anAppSavedTwiceOnTheDesktopKeepsOneShortcut() {
        ContentValues screen = new ContentValues();
        // Screen id 7 is the value each shortcut's screen column points at.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A label and a MAIN/LAUNCHER filter make the component a launchable app, so the shortcuts
        // point at an installed activity.
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(cn, filter);
        for (int i = 0; i < 2; i++) {
            ContentValues item = new ContentValues();
            // The rows get ids 600 and 601 and sit at cells (1,1) and (2,1). They share the same
            // launch intent but occupy different cells.
            item.put("_id", 600L + i);
            item.put("title", "Notes");
            item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
            item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
            item.put("screen", 7L);
            item.put("cellX", 1 + i);
            item.put("cellY", 1);
            item.put("spanX", 1);
            item.put("spanY", 1);
            item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        }

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained again after the main looper, so work queued while binding
        // also runs before the checks.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        assertEquals(1, launcher.getWorkspace().getScreenWithId(7L).getShortcutsAndWidgets().getChildCount());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "title=?", new String[] {"Notes"}, null)) {
            // The favorites table also holds a single Notes row, so the duplicate is removed from
            // storage, not only from the page.
            assertEquals(1, c.getCount());
        }
    }
}
