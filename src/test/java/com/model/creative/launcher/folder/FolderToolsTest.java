/*
 * Starts the launcher under Robolectric and drives edit-mode tools that open an app picker for a
 * result, then checks the folder that the result creates on the current workspace page. The test
 * adds three launchable activities to the package manager and a screen with two desktop rows to
 * the favorites provider. It then starts the launcher and calls pickInto twice, with different
 * tool tags and request codes. Each step drains the model's worker looper and then the main
 * looper, so database writes and view binding finish before the asserts. A second launcher, built
 * after the first is destroyed, checks what survives a reload from the database.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/** The edit mode's folder and super-folder tools: the apps picked in the app picker land in a new folder on the current page. */
@RunWith(RobolectricTestRunner.class)
public class FolderToolsTest {

    /**
     * Order matters: worker tasks can post to the main thread, so the worker is drained first and
     * the main looper after it.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click must start an activity for result with exactly requestCode, or the assertion fails
     * before any result is delivered.
     */
    private static FolderInfo pickInto(Launcher launcher, int tool, int requestCode, ArrayList<ComponentName> picks) {
        AppInfo info = new AppInfo();
        info.itemType = 1;
        info.specialTag = tool;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(info);
        launcher.mEditModePagedView.onClick(icon);
        // If the click started nothing for result this is null, and the next line fails with a
        // NullPointerException rather than an assertion.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The result goes back with the started intent's request code, and the picked components
        // go under the "intent_key_apps" extra.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_key_apps", picks));
        idle();
        // Only the page the workspace treats as its current drop layout is searched, so the new
        // folder must land there.
        ViewGroup page = launcher.getWorkspace().getCurrentDropLayout().getShortcutsAndWidgets();
        FolderInfo made = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            // Matches by content count: three picks find a three-app folder. If several folder
            // icons have that size, the last child in page order wins.
            if (v instanceof FolderIcon && ((FolderInfo) v.getTag()).contents.size() == picks.size()) {
                made = (FolderInfo) v.getTag();
            }
        }
        assertNotNull(made);
        return made;
    }

    @Test
    public void pickedAppsLandInANewFolder() {
        // Each app gets a MAIN/LAUNCHER filter and a label, so the launcher's query for launchable
        // apps finds it.
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ComponentName> picks = new ArrayList<>();
        for (String name : new String[]{"mail", "maps", "music"}) {
            ComponentName cn = new ComponentName("com.example." + name, "com.example." + name + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = name;
            spm.addIntentFilterForActivity(cn, launcherFilter);
            picks.add(cn);
        }
        // Mail and Maps are on the home screen
        ContentValues screen = new ContentValues();
        // Screen 7 with rank 0 becomes the first workspace page, and both favorites rows point at
        // it. These rows are inserted before the launcher is built, so its first load reads them.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        for (int i = 0; i < 2; i++) {
            ContentValues item = new ContentValues();
            // Rows 600 and 601 go to cells (0,0) and (1,0). The launch intent comes from
            // makeLaunchIntent, so the loaded shortcut's component equals the picks entry that
            // homeIcons compares against.
            item.put("_id", 600L + i);
            item.put("title", picks.get(i).getPackageName());
            item.put("intent", AppInfo.makeLaunchIntent(picks.get(i)).toUri(0));
            item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
            item.put("screen", 7L);
            item.put("cellX", i);
            item.put("cellY", 0);
            item.put("spanX", 1);
            item.put("spanY", 1);
            item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        }
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();

        // The folder's contents must be persisted: the test expects three favorites rows whose
        // container is the new folder's id.
        FolderInfo folder = pickInto(launcher, 256, 35, picks);
        assertEquals(2, folder.itemType);
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertEquals(3, c.getCount());
        }
        // Mail and Maps moved into the folder: their home-screen icons and rows are gone
        assertEquals(0, homeIcons(launcher, picks));
        // Checks by _id, so it passes only if the seeded rows no longer exist, not merely if they
        // changed container.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id IN (600, 601)", null, null)) {
            assertEquals(0, c.getCount());
        }

        // The super folder tool (after its one-time intro) makes a super folder of the picks
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).commit();
        // remove(int) drops index 2, so Mail and Maps stay. pickInto then looks for a folder
        // holding two apps.
        picks.remove(2);
        FolderInfo superFolder = pickInto(launcher, 257, 36, picks);
        assertEquals(-2, superFolder.itemType);

        // After a restart the super folder, where Mail and Maps went last, still holds them
        home.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        java.util.HashMap<Long, Integer> sizes = new java.util.HashMap<>();
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof FolderInfo) sizes.put(item.id, ((FolderInfo) item).contents.size());
        });
        assertEquals(Integer.valueOf(2), sizes.get(superFolder.id));
        assertEquals(0, homeIcons(launcher, picks));
    }

    /** How many icons of these apps the home screen and the dock show outside folders. */
    private static int homeIcons(Launcher launcher, ArrayList<ComponentName> apps) {
        // A one-element array lets the lambda increment a count, since a lambda can only capture
        // effectively final locals.
        int[] count = new int[1];
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof ShortcutInfo && item.getIntent() != null
                    && apps.contains(item.getIntent().getComponent())) count[0]++;
        });
        return count[0];
    }
}
