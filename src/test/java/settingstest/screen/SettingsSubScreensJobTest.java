/*
 * Walks from the main settings screen into its sub-screens through the shared open and tap
 * helpers. Each test checks that a row starts the expected activity, shows the expected dialog or
 * writes the value the launcher part reads. started drains the activity's queue of started intents
 * until one of the wanted class appears, so intents before it are consumed; overlayRun does the
 * same with started services. PrefsManager's singleton is cleared before each test, so each test's
 * preferences belong to its own fresh application. Some tests poll preferences because writes
 * finish on a worker thread, and two draw views natively to check pixels.
 */
package settingstest.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static settingstest.screen.LauncherSettingJobsTest.open;
import static settingstest.screen.LauncherSettingJobsTest.tap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.SearchStyleActivity;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;
import com.model.creative.notificationtoolbar.OverlayService;
import com.model.creative.slidingmenu.custom.SidebarEditActivity;
import com.welrovan.sidebar.EyeProtectionActivity;

import drawertest.SettingsFromLauncherJobTest;

import app.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The settings' sub-screens from the main screen: each row reaches its screen and writes what the launcher reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSubScreensJobTest {

    /**
     * Runs before each test and before any activity is opened, so PrefsManager binds again to this
     * test's application.
     */
    @Before
    public void newProcess() {
        // PrefsManager keeps the first application it saw a process long: each test's app is a new process.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
    }

    /** The next activity the screen started of the given class (a start-up prompt may come first). */
    static Intent started(Activity activity, Class<?> cls) {
        // Each getNextStartedActivity call removes the intent from the queue, so intents skipped
        // here cannot be found by later calls. Running out of intents ends in the AssertionError.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component are skipped rather than compared by class name.
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    @Test
    public void displayRowSetsNightModeAndOpensEyeProtection() {
        // The main screen's counter, sidebar and night_mode rows are tapped in turn. Each started
        // call consumes the queue up to its own match, so the three checks stay in tap order.
        LauncherSetting setting = open(null);
        PreferenceScreen root = setting.getPreferenceScreen();
        tap(root, "counter");
        started(setting, DefaultBadgeAppsActivity.class);
        tap(root, "sidebar");
        started(setting, SidebarEditActivity.class);
        tap(root, "night_mode");
        Intent toDisplay = started(setting, DisplayPreActivity.class);

        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class, toDisplay).setup().get();
        Preference dark = display.findPreference("pref_display_dark_mode");
        // The row view is built straight from the preference, so its radio buttons can be found by
        // id without the list laying it out.
        View row = dark.getView(null, display.getListView());
        // The id_023b button is labelled "Day mode". Checking the other button, id_023a, stores
        // night mode at once, as the SettingData read below shows.
        assertEquals("Day mode", ((RadioButton) row.findViewById(com.model.creative.launcher.R.id.id_023b)).getText().toString());
        ((RadioButton) row.findViewById(com.model.creative.launcher.R.id.id_023a)).setChecked(true);
        assertTrue(SettingData.getNightModeEnable(display));
        // The screen starts again in the night theme.
        assertTrue(display.isFinishing());
        started(display, DisplayPreActivity.class);

        // The eye protection row is tapped on the same screen and must start
        // EyeProtectionActivity.
        tap(display.getPreferenceScreen(), "pref_display_dark_mode_eye_protection");
        started(display, EyeProtectionActivity.class);
        // The settings opened next are in night colours: the list's text reads on its background.
        ListView list = open(null).getListView();
        TextView title = list.getAdapter().getView(1, null, list).findViewById(android.R.id.title);
        int background = ((ColorDrawable) list.getBackground()).getColor();
        // Luminance runs from 0 to 1, so a gap over 0.5 needs near-white text on a near-black
        // ground, for example, rather than two mid tones.
        assertTrue(Math.abs(Color.luminance(title.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);
    }

    @Test
    public void securityRowAsksThePatternThenOpensTheHiddenApps() {
        // A saved pattern makes the security row ask for it first. commit writes synchronously, so
        // the activity sees the pattern when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "1235").commit();
        LauncherSetting setting = open(null);
        tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        Intent unlock = started(setting, UnlockPatternActivity.class);
        // The unlock screen receives the request it serves in the EXTRA_REQUEST_CODE extra, and
        // this row sends 1102.
        assertEquals(1102, unlock.getIntExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, 0));

        // Handing RESULT_OK back to the settings activity stands for a correctly drawn pattern,
        // after which the security screen is started.
        shadowOf(setting).receiveResult(unlock, Activity.RESULT_OK, null);
        Intent toSecurity = started(setting, ABCCommonSecurityAndPrivacyPrefActivity.class);
        ABCCommonSecurityAndPrivacyPrefActivity security = Robolectric.buildActivity(
                ABCCommonSecurityAndPrivacyPrefActivity.class, toSecurity).setup().get();
        // Inside the security screen, the hide apps row must start HideAppsShowActivity.
        tap(security.getPreferenceScreen(), "pref_hide_apps");
        started(security, HideAppsShowActivity.class);
    }

    @Test
    public void dockLabelSwitchWritesWhatTheDockReads() throws InterruptedException {
        LauncherSetting setting = open("dock");
        // Tapping a switch row toggles it. The poll below reads an unset key as false, so it waits
        // until the toggle has written true.
        tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_show_label");
        // PrefsManager writes on its worker thread.
        for (int i = 0; i < 200 && !PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_dock_show_label", false); i++) {
            Thread.sleep(10);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_dock_show_label", false));
    }

    @Test
    public void folderGridChosenIsWhatFoldersRead() throws InterruptedException {
        LauncherSetting setting = open("folder");
        // The grid row opens a dialog with two number pickers. 5 goes into the first picker and 3
        // into the second, and they are read back as rows and columns.
        tap((PreferenceScreen) setting.findPreference("folder"), "pref_max_folder_grid_size");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(com.model.creative.launcher.R.id.id_0557)).setValue(5);
        ((NumberPicker) dialog.findViewById(com.model.creative.launcher.R.id.id_0558)).setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // PrefsManager writes on its worker thread.
        for (int i = 0; i < 200 && SettingData.getMaxFolderGridColumn(setting) != 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(5, SettingData.getMaxFolderGridRow(setting));
        assertEquals(3, SettingData.getMaxFolderGridColumn(setting));
        assertEquals("5 x 3", setting.findPreference("pref_max_folder_grid_size").getSummary().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void controlCentreSwitchNeedsTheOverlayThenWritesWhatTheServiceReads() {
        // With the overlay permission denied, tapping the switch must leave it off and show a
        // dialog instead.
        ShadowSettings.setCanDrawOverlays(false);
        LauncherSetting setting = open("pref_control_center");
        PreferenceScreen controlCentre = (PreferenceScreen) setting.findPreference("pref_control_center");
        // "Touch to open" and "Vibration" show on, as the edge handle reads them while unset.
        assertTrue(((android.preference.SwitchPreference) setting.findPreference("pref_enable_touch_to_open")).isChecked());
        assertTrue(((android.preference.SwitchPreference) setting.findPreference("pref_enable_vibration")).isChecked());
        // Its box shows ticked on the row's card.
        ListView rows = controlCentre.getDialog().findViewById(android.R.id.list);
        // Child 5 of the sub-screen's list is the "Touch to open" row, which the title check
        // confirms before any pixels are read.
        View row = rows.getChildAt(5);
        assertEquals("Touch to open", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
        View box = row.findViewById(android.R.id.checkbox);
        // The whole row is drawn into a bitmap. Each box pixel is located by adding the box's
        // parent's left and top to the box's own offset.
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(shot));
        int marks = 0;
        for (int x = 0; x < box.getWidth(); x++) {
            for (int y = 0; y < box.getHeight(); y++) {
                int at = shot.getPixel(((View) box.getParent()).getLeft() + box.getLeft() + x, ((View) box.getParent()).getTop() + box.getTop() + y);
                // A pixel counts as a mark when its luminance differs from the row's corner pixel
                // at (1,1) by more than 0.2. More than 100 marks mean something is drawn in the
                // box.
                marks += Math.abs(Color.luminance(at) - Color.luminance(shot.getPixel(1, 1))) > 0.2f ? 1 : 0;
            }
        }
        assertTrue("marks " + marks, marks > 100);
        // The first tap happens without the permission, so the key stays false and the latest
        // dialog is showing.
        tap(controlCentre, "pref_enable_control_center");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_enable_control_center", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once the permission is granted, the same tap writes true.
        ShadowSettings.setCanDrawOverlays(true);
        tap(controlCentre, "pref_enable_control_center");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_enable_control_center", false));

        // The switch runs the overlay service again: on, it shows the edge handle; off, it takes it away.
        OverlayService service = Robolectric.buildService(OverlayService.class, overlayRun(setting)).create().startCommand(0, 1).get();
        assertNotNull(service.edgeHandleView);
        // Tapping again turns the switch off and starts the service once more. That new intent,
        // run with start id 2, removes the handle.
        tap(controlCentre, "pref_enable_control_center");
        service.onStartCommand(overlayRun(setting), 0, 2);
        assertNull(service.edgeHandleView);
    }

    /**
     * overlayRun consumes started services in order until it finds one for OverlayService, and an
     * empty queue ends in the AssertionError.
     */
    private static Intent overlayRun(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            if (OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("overlay service not run");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchBarStyleChosenIsWhatTheSearchBarReads() {
        LauncherSetting setting = open("desktop");
        // The search bar style row, on the desktop sub-screen, starts SearchStyleActivity.
        tap((PreferenceScreen) setting.findPreference("desktop"), "pref_search_bar_style");
        Intent toStyle = started(setting, SearchStyleActivity.class);
        ActivityController<SearchStyleActivity> style = Robolectric.buildActivity(SearchStyleActivity.class, toStyle).setup();
        // Its title reads on its bar.
        ViewGroup bar = style.get().findViewById(com.model.creative.launcher.R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                // Each TextView on the toolbar, such as the title, must read against the bar's
                // ground, as judged by SettingsFromLauncherJobTest's helpers.
                SettingsFromLauncherJobTest.assertReads((TextView) bar.getChildAt(i), SettingsFromLauncherJobTest.groundOf(bar));
            }
        }
        ((RadioGroup) style.get().findViewById(com.model.creative.launcher.R.id.bg_radio)).check(com.model.creative.launcher.R.id.bg_nobg);
        // The screen is paused before the value is read back. Choosing no background then reads as
        // 5 through SettingData.
        style.pause();
        assertEquals(5, SettingData.getSearchBarBg(setting));
    }

    @Test
    public void restoreDefaultsResetsTheDesktopGrid() {
        // A row count of 9 is stored first, so the restore has a non-default value to replace.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_desktop_grid_row_size", 9).commit();
        LauncherSetting setting = open("more");
        tap((PreferenceScreen) setting.findPreference("more"), "restore_default");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected row count is the stored "pref_desktop_grid_row_size_default" value when
        // present, otherwise the integer resource. After restore, SettingData must return that
        // value.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(setting).getInt("pref_desktop_grid_row_size_default",
                setting.getResources().getInteger(2131427356)), SettingData.getDesktopGridRow(setting));
    }

    @Test
    public void aboutRowsRateAndShare() {
        LauncherSetting setting = open("about");
        PreferenceScreen about = (PreferenceScreen) setting.findPreference("about");
        tap(about, "pref_rate");
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertNotNull(rate);
        assertEquals("market://details?id=" + setting.getPackageName(), rate.getDataString());
        // The share row starts a chooser that wraps an ACTION_SEND intent in its EXTRA_INTENT.
        tap(about, "pref_share");
        Intent share = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
