/*
 * Walks the dock and folder sub-screens of the launcher settings and checks the values that
 * SettingData and the default preferences give back after each choice. List rows are chosen in the
 * latest dialog with pick(); other rows open their own screen or a seek-bar dialog. PrefsManager's
 * static instance is reset before every test, so each test starts from its own application.
 */
package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static settingsjobstest.Rows.await;
import static settingsjobstest.Rows.open;
import static settingsjobstest.Rows.started;
import static settingsjobstest.Rows.tap;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.dock.DockBgSettingActivity;

import app.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The dock and folder sub-screens write what the dock and the folders read. */
@RunWith(RobolectricTestRunner.class)
public class DockAndFolderScreensTest {

    @Before
    public void newProcess() {
        // PrefsManager keeps the first application it saw a process long: each test's app is a new process.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
    }

    /**
     * Clicks the list row at the given position with no view, only position and id, so the
     * dialog's listener must work from the position alone; draining the looper runs the writes and
     * summary updates the choice posts.
     */
    static void pick(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dockIconsBackgroundAndLockedGestures() {
        LauncherSetting setting = open("dock");
        PreferenceScreen dock = (PreferenceScreen) setting.findPreference("dock");
        tap(dock, "pref_dock_icons");
        // List row 4 of the icon-count dialog stores 7 icons.
        pick(4);
        assertEquals(7, SettingData.getDockIconNum(setting));
        // Seven icons take the dock's whole width.
        assertEquals(0, SettingData.getDockWidthMargin(setting));

        tap(dock, "pref_dock_bg");
        // The background screen is built from the intent the tap started, so any extras the tap
        // put in it reach the screen.
        DockBgSettingActivity background = Robolectric.buildActivity(DockBgSettingActivity.class,
                started(setting, DockBgSettingActivity.class)).setup().get();
        // The starting state is read first so the check holds either way: the single click on the
        // root's second child, a CheckBox, flips it.
        boolean shown = SettingData.getDockBgEnable(background);
        ViewGroup root = (ViewGroup) ((ViewGroup) background.findViewById(android.R.id.content)).getChildAt(0);
        ((CheckBox) root.getChildAt(1)).performClick();
        assertEquals(!shown, SettingData.getDockBgEnable(setting));

        // Dock icon gestures are a prime feature: an unpaid user is shown the prime screen instead.
        boolean gestures = PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_dock_allow_dock_icon_gesture", false);
        tap(dock, "pref_dock_allow_dock_icon_gesture");
        // The tap must start the prime screen, and the gesture switch must keep the value it had
        // before the tap.
        started(setting, ABCPrimeFeaturesPrefActivity.class);
        assertEquals(gestures, PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_dock_allow_dock_icon_gesture", false));
    }

    @Test
    public void folderPreviewStyleBackgroundAndTextSize() throws InterruptedException {
        LauncherSetting setting = open("folder");
        PreferenceScreen folder = (PreferenceScreen) setting.findPreference("folder");
        tap(folder, "pref_key_folder_preview_style");
        // Style 6 disables the background row; style 2 below enables it again.
        pick(6);
        assertEquals(6, SettingData.getFolderPreviewStyle(setting));
        // The "clip" preview has no background to choose.
        assertFalse(setting.findPreference("pref_key_folder_preview_background").isEnabled());
        tap(folder, "pref_key_folder_preview_style");
        pick(2);
        assertEquals(2, SettingData.getFolderPreviewStyle(setting));
        assertTrue(setting.findPreference("pref_key_folder_preview_background").isEnabled());
        tap(folder, "pref_key_folder_preview_background");
        // The chosen list position is stored as the background value, here 3.
        pick(3);
        // FolderIcon draws its preview on this shape.
        assertEquals(3, SettingData.getFolderPreviewBackground(setting));

        tap(folder, "pref_folder_text_size");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.id_0262);
        // The bar is driven to its maximum; after OK that stores 1.4 and the summary reads "140%".
        bar.setProgress(bar.getMax());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // DeviceProfile scales the folder labels by this value.
        await(() -> PreferenceManager.getDefaultSharedPreferences(setting).contains("pref_folder_text_size"));
        // The default 1f matters only if the key were missing, and the wait above made sure it
        // exists.
        assertEquals(1.4f, PreferenceManager.getDefaultSharedPreferences(setting).getFloat("pref_folder_text_size", 1f), 0.001f);
        assertEquals("140%", setting.findPreference("pref_folder_text_size").getSummary().toString());
    }
}
