package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The most-used folder reads its name and hides its menu button at once, and keeps the apps started from the home screen after a restart; an app uninstalled since, also just after being started, does not come back into it. */
@RunWith(RobolectricTestRunner.class)
public class MostUsedFolderRestartTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app's row in the launcher's database, in the given container and screen, in the first row's given column. */
    static void addItem(long id, ComponentName cn, long container, long screen, int cellX) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", cn.getPackageName());
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", container);
        item.put("screen", screen);
        item.put("cellX", cellX);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    /** The home screen's views: [0] Cider, [1] Easel, [2] the most-used folder's icon, [3] Fig. */
    private static View[] views(Launcher launcher, ComponentName cider, ComponentName easel, ComponentName fig) {
        View[] views = new View[4];
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof ShortcutInfo && cider.equals(item.getIntent().getComponent())) views[0] = v;
            if (item instanceof ShortcutInfo && easel.equals(item.getIntent().getComponent())) views[1] = v;
            if (item instanceof ShortcutInfo && fig.equals(item.getIntent().getComponent())) views[3] = v;
            if (v instanceof FolderIcon && launcher.getString(R.string.most_used_folder_name)
                    .contentEquals(((FolderInfo) item).title)) views[2] = v;
        });
        return views;
    }

    private static List<String> packages(FolderInfo folder) {
        List<String> packages = new ArrayList<>();
        for (ShortcutInfo app : folder.contents) packages.add(app.getIntent().getComponent().getPackageName());
        Collections.sort(packages);
        return packages;
    }

    /** The app uninstalled, and its launch counts gone from the database and the cached list (dropped off the main thread). */
    private static void uninstall(Launcher launcher, ComponentName cn) throws Exception {
        shadowOf(launcher.getPackageManager()).removeActivity(cn);
        shadowOf(launcher.getPackageManager()).removePackage(cn.getPackageName());
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + cn.getPackageName())));
        idle();
        android.database.sqlite.SQLiteOpenHelper counts = org.robolectric.util.ReflectionHelpers.getField(
                DrawerSortByFavoriteManager.getInstance(launcher), "mHelper");
        for (int i = 0; i < 100 && android.database.DatabaseUtils.queryNumEntries(counts.getReadableDatabase(), "favorite",
                "package=?", new String[] {cn.getPackageName()}) > 0; i++) Thread.sleep(20);
        List<?> cached = org.robolectric.util.ReflectionHelpers.getField(DrawerSortByFavoriteManager.getInstance(launcher), "mMoreUseApps");
        for (int i = 0; i < 100 && !cached.isEmpty(); i++) Thread.sleep(20);
    }

    /** Waits for the launch counts to be written (a batch of four starts). */
    private static void written(Launcher launcher) throws Exception {
        for (int i = 0; i < 100 && !DrawerSortByFavoriteManager.getInstance(launcher).isInsertOrUpdate; i++) Thread.sleep(20);
    }

    @Test
    public void theFolderIsNamedAtOnceAndKeepsItsAppsAfterARestart() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ComponentName cider = new ComponentName("com.example.cider", "com.example.cider.Main");
        ComponentName easel = new ComponentName("com.example.easel", "com.example.easel.Main");
        ComponentName fig = new ComponentName("com.example.fig", "com.example.fig.Main");
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName cn : new ComponentName[]{mail, cider, easel, fig}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = cn.getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launcherFilter);
        }
        // Cider, Easel and Fig on the home page, Mail in the dock
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        addItem(700L, mail, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0L, 0);
        addItem(701L, cider, LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, 0);
        addItem(702L, easel, LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, 1);
        addItem(703L, fig, LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, 2);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();

        // The edit mode's "Most used" tool: the new folder's icon reads its name at once
        AppInfo tool = new AppInfo();
        tool.itemType = 1;
        tool.specialTag = 259;
        PagedViewIcon toolIcon = new PagedViewIcon(launcher, null);
        toolIcon.setTag(tool);
        launcher.mEditModePagedView.onClick(toolIcon);
        idle();
        View[] views = views(launcher, cider, easel, fig);
        String mostUsed = launcher.getString(R.string.most_used_folder_name);
        assertEquals(mostUsed, ((TextView) views[2].findViewById(R.id.folder_icon_name)).getText().toString());

        // Cider, Easel and Fig started from the home screen (one batch of four starts), then the folder opened
        for (View app : new View[]{views[0], views[1], views[3], views[0]}) launcher.onClick(app);
        written(launcher);
        launcher.onClick(views[2]);
        idle();
        assertEquals(mostUsed, ((TextView) launcher.getWorkspace().getOpenFolder().findViewById(R.id.folder_name)).getText().toString());
        assertEquals(View.GONE, launcher.getWorkspace().getOpenFolder().findViewById(R.id.folder_more_action).getVisibility());
        assertEquals(List.of("com.example.cider", "com.example.easel", "com.example.fig"), packages((FolderInfo) views[2].getTag()));

        // After a restart the opened folder still holds them
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
        idle();
        views = views(launcher, cider, easel, fig);
        launcher.onClick(views[2]);
        idle();
        assertEquals(List.of("com.example.cider", "com.example.easel", "com.example.fig"), packages((FolderInfo) views[2].getTag()));
        assertEquals(View.GONE, launcher.getWorkspace().getOpenFolder().findViewById(R.id.folder_more_action).getVisibility());

        // Cider started four more times (written), then Fig uninstalled before the folder is opened again: it holds Cider and Easel
        launcher.closeFolder();
        for (int i = 0; i < 4; i++) launcher.onClick(views[0]);
        written(launcher);
        uninstall(launcher, fig);
        launcher.onClick(views[2]);
        idle();
        assertEquals(List.of("com.example.cider", "com.example.easel"), packages((FolderInfo) views[2].getTag()));

        // Easel started twice just before its uninstall, then Cider four more times: the folder opened again holds Cider only
        launcher.closeFolder();
        for (int i = 0; i < 2; i++) launcher.onClick(views[1]);
        uninstall(launcher, easel);
        for (int i = 0; i < 4; i++) launcher.onClick(views[0]);
        written(launcher);
        launcher.onClick(views[2]);
        idle();
        assertEquals(List.of("com.example.cider"), packages((FolderInfo) views[2].getTag()));

        // and so it does after a restart
        launcher.closeFolder();
        home.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        views = views(launcher, cider, easel, fig);
        launcher.onClick(views[2]);
        idle();
        assertEquals(List.of("com.example.cider"), packages((FolderInfo) views[2].getTag()));
    }
}
