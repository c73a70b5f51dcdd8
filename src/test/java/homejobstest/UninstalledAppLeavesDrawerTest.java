package homejobstest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.FolderMenuTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * An app that is updated shows its new name in the app drawer; one that is uninstalled (or disabled) leaves it.
 * One disabled over a restart keeps its home-screen icon.
 * One newly installed also gets an icon on the home screen, unless Settings' "add new apps" row is unticked.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstalledAppLeavesDrawerTest {

    static boolean shows(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && title.equals(String.valueOf(((TextView) v).getText()))) return true;
            if (v instanceof ViewGroup && shows((ViewGroup) v, title)) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUninstalledAppLeavesTheDrawer() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String name : new String[]{"Notes", "Clock", "Docs", "Books"}) {
            install(spm, filter, name);
        }
        // A folder of the first page holds Notes, Docs and Books.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        String[] inFolder = {"Notes", "Docs", "Books"};
        for (int i = 0; i < 3; i++) {
            FolderMenuTest.save(501L + i, inFolder[i], new ComponentName("com.example." + inFolder[i], "com.example." + inFolder[i] + ".Main"), 500L, i, 0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();
        launcher.showAllApps(false, false);
        idle();
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Notes"));

        // Clock is updated to a version named "Clock Pro".
        spm.addActivityIfNotPresent(new ComponentName("com.example.Clock", "com.example.Clock.Main")).nonLocalizedLabel = "Clock Pro";
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.Clock"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle();
        idle();
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Clock Pro"));
        assertFalse(shows(launcher.getAppsCustomizeTabHost(), "Clock"));

        // Maps is newly installed: with Settings' "add new apps' icon to desktop" ticked (the default)
        // its icon goes to the home screen's first free cell, and stays there after a restart.
        install(spm, filter, "Maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.Maps")));
        idle();
        idle();
        assertTrue(shows(launcher.getWorkspace(), "Maps"));
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
        idle();
        launcher.showAllApps(false, false);
        idle();
        assertTrue(shows(launcher.getWorkspace(), "Maps"));

        // Maps disabled in its App info while the home screen starts again, then enabled: its icon
        // is still on the home screen
        ComponentName maps = new ComponentName("com.example.Maps", "com.example.Maps.Main");
        launcher.getPackageManager().setComponentEnabledSetting(maps, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.Maps")));
        idle();
        idle();
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
        idle();
        launcher.getPackageManager().setComponentEnabledSetting(maps, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.Maps")));
        idle();
        idle();
        assertTrue(shows(launcher.getWorkspace(), "Maps"));
        launcher.showAllApps(false, false);
        idle();

        spm.removePackage("com.example.Notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.Notes")));
        idle();
        idle();
        assertFalse(shows(launcher.getAppsCustomizeTabHost(), "Notes"));
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Clock Pro"));
        // It leaves its folder too: back on the home screen, the folder opened shows Docs and Books only.
        launcher.onBackPressed();
        idle();
        launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0).performClick();
        idle();
        ViewGroup folder = launcher.getWorkspace().getOpenFolder();
        assertTrue(shows(folder, "Docs") && shows(folder, "Books"));
        assertFalse(shows(folder, "Notes"));
        launcher.closeFolder();
        // The update put no icon on the home screen.
        assertFalse(shows(launcher.getWorkspace(), "Clock Pro"));

        // Settings (a swipe down) → Common → the row unticked: Mail, installed next, is in the drawer only.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        drawertest.SettingsFromLauncherJobTest.tap(setting.getPreferenceScreen(), "common");
        drawertest.SettingsFromLauncherJobTest.tap((PreferenceScreen) setting.findPreference("common"), "pref_add_new_apps_icon_to_desktop");
        assertFalse(((CheckBoxPreference) setting.findPreference("pref_add_new_apps_icon_to_desktop")).isChecked());
        home.start().resume();
        install(spm, filter, "Mail");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.Mail")));
        idle();
        idle();
        launcher.showAllApps(false, false);
        idle();
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Mail"));
        assertFalse(shows(launcher.getWorkspace(), "Mail"));
        assertTrue(shows(launcher.getWorkspace(), "Maps"));

        // Mail disabled in its App info (a package change, no launchable activity left): it leaves the drawer.
        launcher.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.Mail", "com.example.Mail.Main"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.Mail")));
        idle();
        idle();
        assertFalse(shows(launcher.getAppsCustomizeTabHost(), "Mail"));
    }

    private static void install(ShadowPackageManager spm, IntentFilter filter, String name) {
        ComponentName cn = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = name;
        spm.addIntentFilterForActivity(cn, filter);
    }
}
