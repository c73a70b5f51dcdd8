/*
 * Drives the launcher's desktop, display, notification centre and privacy settings screens under
 * Robolectric and checks that each tapped row or confirmed dialog leaves the value that
 * SettingData or the default shared preferences give back. Each test opens a screen, taps rows by
 * key, sets the dialog's widgets and confirms with ok(). Where a value is stored after the tap
 * returns, the test uses await before asserting. PrefsManager's static instance is cleared before
 * every test, so no test sees the application of the one before it.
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

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;

import app.prefs.PrefsManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** Desktop, display, notification centre and privacy rows write what the launcher reads. */
@RunWith(RobolectricTestRunner.class)
public class DesktopDisplayAndPrivacyScreensTest {

    @Before
    public void newProcess() {
        // PrefsManager keeps the first application it saw a process long: each test's app is a new process.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
    }

    /**
     * Presses the positive button of the latest dialog, then drains the main looper so work posted
     * by the click runs before the test reads settings; the cast fails with ClassCastException if
     * the latest dialog is not an androidx AlertDialog.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void desktopGridIconScaleLockAndHiddenStatusBar() throws InterruptedException {
        LauncherSetting setting = open("desktop");
        // The "desktop" sub-screen is looked up by key so that tap can find its rows inside it.
        PreferenceScreen desktop = (PreferenceScreen) setting.findPreference("desktop");
        tap(desktop, "pref_desktop_grid_size");
        // The grid dialog's first picker is set to 6 and its second to 5, and afterwards the row
        // count reads 6 and the column count 5, so the first picker holds the rows.
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) grid.findViewById(R.id.id_0557)).setValue(6);
        ((NumberPicker) grid.findViewById(R.id.id_0558)).setValue(5);
        ok();
        // The write can land after ok() returns; waiting on one of the two values lets both
        // asserts below see the stored pair.
        await(() -> SettingData.getDesktopGridColumn(setting) == 5);
        assertEquals(6, SettingData.getDesktopGridRow(setting));
        assertEquals(5, SettingData.getDesktopGridColumn(setting));

        tap(desktop, "pref_desktop_icon_scale");
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.id_0262)).setProgress(40);
        ok();
        // The wait ends once the scale drops below 0.9; the exact 0.8 reached from progress 40 is
        // then checked with a 0.001 tolerance for float rounding.
        await(() -> SettingData.getDesktopIconScale(setting) < 0.9f);
        assertEquals(0.8f, SettingData.getDesktopIconScale(setting), 0.001f);

        tap(desktop, "pref_desktop_lock_desktop");
        // Read right after the tap with no wait, so this switch must be stored by the time the tap
        // returns.
        assertTrue(SettingData.getDesktopLockDesktop(setting));
        tap(desktop, "pref_desktop_how_to_add_desktop");
        assertEquals(setting.getString(R.string.string_04d3), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Hiding the status bar asks first; confirmed, the dark status icons go off with it.
        tap(desktop, "pref_desktop_hide_notification_bar");
        // The tap only opens the confirmation dialog, so the value stays false until ok() confirms
        // it.
        assertFalse(SettingData.getDesktopHideNotificationBar(setting));
        ok();
        assertTrue(SettingData.getDesktopHideNotificationBar(setting));
        assertFalse(setting.findPreference("pref_desktop_status_dark_icon").isEnabled());
    }

    @Test
    public void nightScheduleAndColourMode() throws InterruptedException {
        // The window starts at the hour before now and ends at 59 minutes past the next hour,
        // wrapping with % 24; at hour 0 it runs from 23:00 to 1:59, so the current time lies
        // inside it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The times are committed before the display screen is built so that it reads them when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_night_mode_start_time", (hour + 23) % 24 + ":00")
                .putString("pref_night_mode_end_time", (hour + 1) % 24 + ":59").commit();
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class).setup().get();
        tap(display.getPreferenceScreen(), "pref_color_mode_enable");
        await(() -> !SettingData.getColorModeAuto(display));
        assertFalse(SettingData.getColorModeAuto(display));

        // A schedule switched on inside its window turns night mode on at once.
        tap(display.getPreferenceScreen(), "pref_display_dark_mode_regular");
        await(() -> SettingData.getNightModeEnable(display));
        assertTrue(SettingData.getNightModeRegularEnable(display));
        assertTrue(SettingData.getNightModeEnable(display));
        // Turning night mode on finishes this display screen, and the test expects a new
        // DisplayPreActivity to be started in its place.
        assertTrue(display.isFinishing());
        started(display, DisplayPreActivity.class);
    }

    @Test
    public void notificationCentrePrivateFolderAndLockedApps() throws InterruptedException {
        // Overlay drawing is reported as allowed before the switch is tapped; the test then
        // expects the notification centre to be on.
        ShadowSettings.setCanDrawOverlays(true);
        LauncherSetting setting = open("pref_notification_center");
        tap((PreferenceScreen) setting.findPreference("pref_notification_center"), "pref_enable_notification_center");
        assertTrue(SettingData.isEnableNotificationCenter(setting));

        // A user who unlocked the features gets the private folder switch without the prime screen.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putBoolean("is_unlock_feature", true).commit();
        // The screen is built after the unlock flag is committed, so it sees the flag when it is
        // created.
        ABCCommonSecurityAndPrivacyPrefActivity security =
                Robolectric.buildActivity(ABCCommonSecurityAndPrivacyPrefActivity.class).setup().get();
        tap(security.getPreferenceScreen(), "pref_common_enable_private_folder");
        // The edit mode's private folder page reads this switch.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("pref_common_enable_private_folder", false));

        // The apps picked for the app lock come back to the screen and are kept.
        tap(security.getPreferenceScreen(), "pref_common_select_application");
        // The picker is not driven: the test answers its intent with RESULT_OK and a
        // ';'-terminated list of flattened component names under "intent_key_apps".
        Intent picker = started(security, ABCChoseAppsActivity.class);
        shadowOf(security).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", "com.example.mail/.Inbox;"));
        // The picks are stored later than receiveResult returns; once the key exists, the string
        // must equal what was returned.
        await(() -> PreferenceManager.getDefaultSharedPreferences(setting).contains("pref_common_select_application"));
        assertEquals("com.example.mail/.Inbox;", PreferenceManager.getDefaultSharedPreferences(setting)
                .getString("pref_common_select_application", ""));
    }
}
