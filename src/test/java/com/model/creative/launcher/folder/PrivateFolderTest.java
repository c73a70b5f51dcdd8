package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.setting.data.SettingData;

import drawertest.AppDrawerJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;


/** The private folder (edit mode's tool, once turned on in Security and privacy): its apps leave the drawer and come back when taken out; left with one app it stays a folder, also after a restart; that app hidden leaves it and, shown again, is back in the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateFolderTest {

    static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker the launcher started for the private folder (69): Notes is ticked or unticked, then Done. */
    private static void toggleNotes(Launcher launcher) throws Exception {
        toggle(launcher, "Notes");
    }

    /** The picker the launcher started for the private folder (69): these apps ticked or unticked, then Done. */
    static void toggle(Launcher launcher, String... titles) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.grid);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (String title : titles) if (title.contentEquals(((AppInfo) row.getTag()).title)) picker.ItemClick(row);
        }
        picker.findViewById(R.id.done).performClick();
        String before = SettingData.getPrivateFolderAppsJson(launcher);
        shadowOf(launcher).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (int i = 0; i < 200 && before.equals(SettingData.getPrivateFolderAppsJson(launcher)); i++) Thread.sleep(10);
        idle();
    }

    /** Edit mode's "Private folder" tool, then these apps picked. */
    static void makePrivateFolder(Launcher launcher, String... titles) throws Exception {
        AppInfo tool = new AppInfo();
        tool.itemType = 1;
        tool.specialTag = 258;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(tool);
        launcher.mEditModePagedView.onClick(icon);
        toggle(launcher, titles);
    }

    static boolean drawerShowsNotes(Launcher launcher) {
        return drawerShows(launcher, "Notes");
    }

    static boolean drawerShows(Launcher launcher, String title) {
        launcher.showAllApps(false, false);
        idle();
        boolean shows = false;
        for (AppInfo app : launcher.mAppsCustomizeContent.mApps) shows |= title.contentEquals(app.title);
        launcher.onBackPressed();
        idle();
        return shows;
    }

    /** The Hide apps screen's edit button, Clock ticked or unticked in its picker, then Done. */
    private static void toggleHidden(HideAppsShowActivity screen) throws Exception {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        ListView list = picker.findViewById(R.id.grid);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Clock".contentEquals(((AppInfo) row.getTag()).title)) picker.ItemClick(row);
        }
        picker.findViewById(R.id.done).performClick();
        String before = SettingData.getHideAppsJson(screen);
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (int i = 0; i < 200 && before.equals(SettingData.getHideAppsJson(screen)); i++) Thread.sleep(10);
        idle();
    }

    /** The private folder's icon on the home screen, or null. */
    static FolderIcon privateFolder(Launcher launcher) {
        FolderIcon[] made = new FolderIcon[1];
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof FolderInfo && item.itemType == -4) made[0] = (FolderIcon) v;
        });
        return made[0];
    }

    /** The one app a folder holds. */
    private static String onlyApp(FolderIcon folder) {
        assertEquals(1, ((FolderInfo) folder.getTag()).contents.size());
        return ((FolderInfo) folder.getTag()).contents.get(0).title.toString();
    }

    @Test
    public void privateFolderHoldsItsAppsOutOfTheDrawer() throws Exception {
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_common_enable_private_folder", true).commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();
        assertTrue(drawerShowsNotes(launcher));

        // Edit mode's "Private folder" tool: Notes and Clock are picked
        makePrivateFolder(launcher, "Notes", "Clock");

        // The private folder is on the home screen with Notes and Clock, and Notes left the drawer
        FolderIcon made = privateFolder(launcher);
        assertNotNull(made);
        FolderInfo folder = (FolderInfo) made.getTag();
        assertEquals(2, folder.contents.size());
        assertFalse(drawerShowsNotes(launcher));
        launcher.onClick(made);
        idle();
        assertNotNull(launcher.getWorkspace().getOpenFolder());

        // Its add button: Notes unticked leaves the folder and is back in the drawer; closed with back,
        // it stays the private folder with Clock, also after a restart
        launcher.requestAddAppsToFolder(folder);
        toggleNotes(launcher);
        launcher.onBackPressed();
        idle();
        assertEquals("Clock", onlyApp(privateFolder(launcher)));
        assertTrue(drawerShowsNotes(launcher));
        home.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        assertEquals("Clock", onlyApp(privateFolder(launcher)));

        // The toolbox's Hide apps: Clock hidden leaves the private folder; shown again, it is back in the drawer
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        toggleHidden(hidden);
        assertEquals(0, ((FolderInfo) privateFolder(launcher).getTag()).contents.size());
        assertFalse(drawerShows(launcher, "Clock"));
        toggleHidden(hidden);
        assertTrue(drawerShows(launcher, "Clock"));
    }
}
