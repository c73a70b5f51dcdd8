package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The most-used folder, opened after apps were started from the home screen, shows the apps started most. */
@RunWith(RobolectricTestRunner.class)
public class MostUsedFolderLaunchesTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addItem(long id, ComponentName cn, long container, long screen) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", cn.getPackageName());
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", container);
        item.put("screen", screen);
        item.put("cellX", 0);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    @Test
    public void theFolderShowsTheAppStartedMost() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        android.content.IntentFilter launcherFilter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcherFilter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        for (ComponentName cn : new ComponentName[]{mail, notes}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = cn.getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launcherFilter);
        }
        // Notes on the home page, Mail in the dock (the folder's app while no start is counted)
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        addItem(700L, mail, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0L);
        addItem(701L, notes, LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        // The edit mode's "Most used" tool
        AppInfo tool = new AppInfo();
        tool.itemType = 1;
        tool.specialTag = 259;
        PagedViewIcon toolIcon = new PagedViewIcon(launcher, null);
        toolIcon.setTag(tool);
        launcher.mEditModePagedView.onClick(toolIcon);
        idle();

        // Notes is started four times from the home screen, then the folder is opened
        View[] views = new View[2];
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof ShortcutInfo && notes.equals(item.getIntent().getComponent())) views[0] = v;
            if (v instanceof FolderIcon && ((FolderInfo) item).title.toString()
                    .equals(launcher.getString(com.model.creative.launcher.R.string.most_used_folder_name))) views[1] = v;
        });
        for (int i = 0; i < 4; i++) launcher.onClick(views[0]);
        for (int i = 0; i < 100 && !DrawerSortByFavoriteManager.getInstance(launcher).isInsertOrUpdate; i++) Thread.sleep(20);
        launcher.onClick(views[1]);
        idle();
        FolderInfo folder = (FolderInfo) views[1].getTag();
        assertEquals(1, folder.contents.size());
        assertEquals(notes, folder.contents.get(0).getIntent().getComponent());
    }
}
