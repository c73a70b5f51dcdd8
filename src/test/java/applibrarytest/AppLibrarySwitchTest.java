/*
 * Drives the launcher in Robolectric through one round trip, from a swipe down into Settings, to
 * unticking the library box, to a swipe up back home. The swipe helper comes from
 * AppLibraryPageJobTest, called here with 1 for the swipe down and -1 for the swipe up. Each
 * settings activity is built from the intent the previous activity recorded as started, so the
 * steps only work in this order.
 */
package applibrarytest;

import static applibrarytest.AppLibraryPageJobTest.swipe;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.widget.ListAdapter;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.setting.pref.LibrarySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings › App library, its App library box unticked: back home, the swipe up that opened the App Library opens no page. */
@RunWith(RobolectricTestRunner.class)
public class AppLibrarySwitchTest {

    /** A tap on the screen's row of that key. */
    private static void tap(PreferenceScreen screen, String key) {
        // Walks the root adapter's rows and clicks, by index, each Preference whose key matches,
        // so the normal click path runs (opening a nested screen or toggling a box); with no match
        // nothing happens, and a key on two rows is tapped twice.
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
            }
        }
    }

    @Test
    public void theAppLibraryBoxUntickedLeavesThePageClosed() throws Exception {
        // Gesture preferences are written before the launcher is built so that it reads them at
        // setup; their values are used as given.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_up", "17").putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        // Idling the model's worker looper, then the main looper, lets the loaded workspace bind
        // before any view is measured.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started during setup, so the later getNextStartedActivity call
        // returns the one from the swipe.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        Workspace workspace = launcher.getWorkspace();
        int[] loc = new int[2];
        workspace.getLocationInWindow(loc);
        // The swipe starts at the workspace centre in window coordinates; for example, a workspace
        // at (0, 48) sized 480 by 752 gives x = 240 and y = 424.
        float x = loc[0] + workspace.getWidth() / 2f, y = loc[1] + workspace.getHeight() / 2f;

        // A swipe down opens Settings; App library, its App library screen, the box unticked
        swipe(launcher, x, y, 1);
        // Pausing and stopping the launcher here lets restart().resume() below replay a return
        // home.
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        tap(setting.getPreferenceScreen(), "app_library");
        LibrarySettingActivity library = Robolectric.buildActivity(LibrarySettingActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        tap(library.getPreferenceScreen(), "app_library");
        TwoStatePreference box = (TwoStatePreference) library.findPreference("pref_app_library");
        // The box must start ticked, otherwise the tap below would enable the library instead of
        // turning it off.
        assertTrue(box.isChecked());
        tap((PreferenceScreen) library.findPreference("app_library"), "pref_app_library");
        assertFalse(box.isChecked());
        // PrefsManager commits on its worker thread
        for (int i = 0; i < 200 && launcher.mSharedPrefs.getBoolean("pref_app_library_enable", true); i++) {
            Thread.sleep(10);
        }
        library.finish();
        setting.finish();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Back home, a swipe up shows no App Library page
        swipe(launcher, x, y, -1);
        // Passes when no library layout was ever created, or when one exists but is not shown.
        assertTrue(launcher.libraryLayout == null || !launcher.libraryLayout.isShown());
    }
}
