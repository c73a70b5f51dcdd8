package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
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

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FolderInfo pickInto(Launcher launcher, int tool, int requestCode, ArrayList<ComponentName> picks) {
        AppInfo info = new AppInfo();
        info.itemType = 1;
        info.specialTag = tool;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(info);
        launcher.mEditModePagedView.onClick(icon);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_key_apps", picks));
        idle();
        ViewGroup page = launcher.getWorkspace().getCurrentDropLayout().getShortcutsAndWidgets();
        FolderInfo made = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v instanceof FolderIcon && ((FolderInfo) v.getTag()).contents.size() == picks.size()) {
                made = (FolderInfo) v.getTag();
            }
        }
        assertNotNull(made);
        return made;
    }

    @Test
    public void pickedAppsLandInANewFolder() {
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
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        FolderInfo folder = pickInto(launcher, 256, 35, picks);
        assertEquals(2, folder.itemType);
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertEquals(3, c.getCount());
        }

        // The super folder tool (after its one-time intro) makes a super folder of the picks
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).commit();
        picks.remove(2);
        FolderInfo superFolder = pickInto(launcher, 257, 36, picks);
        assertEquals(-2, superFolder.itemType);
    }
}
