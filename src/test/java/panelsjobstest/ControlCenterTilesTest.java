/*
 * Builds ControlCenterPanel directly on the application context, with no launcher and no service.
 * Before that, the test sets up system state: bluetooth off, notification policy access granted,
 * the ringer set to normal, and two settings screens registered so their intents resolve. Each
 * tile is then clicked in turn. The test checks the started activity's action, the adapter's
 * state, the ringer mode and the "pref_not_disturb_ios" flag in the control centre's preferences.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.widget.CheckBox;

import com.model.creative.launcher.R;
import com.welrovan.controlcenter.ControlCenterPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import util.ControlCenterPrefs;

/**
 * The control centre's other tiles: wifi opens its screen (API 29+), bluetooth turns on, data
 * roaming opens the roaming screen, and the sound-mode box silences the ringer.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTilesTest {

    /** The system screen the tile opens, as a device has it. */
    private static void addSettingsScreen(Application app, String action) {
        // Gives the package manager an activity for this action, so an intent carrying the action
        // resolves to it.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = action;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.android.settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), ri);
    }

    @Test
    public void wifiBluetoothRoamingAndSoundModeTiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On newer API levels, enabling or disabling the adapter requires the BLUETOOTH_CONNECT
        // permission.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter.getDefaultAdapter().disable();
        // Policy access lets the ringer be moved to silent when that touches do-not-disturb.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        addSettingsScreen(app, "android.settings.WIFI_SETTINGS");
        addSettingsScreen(app, "android.settings.DATA_ROAMING_SETTINGS");
        ControlCenterPanel panel = new ControlCenterPanel(app);

        panel.findViewById(R.id.wifi_switch).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        panel.findViewById(R.id.bluetooth_switch).performClick();
        // Polls up to 100 times at 10 ms each, about one second, and stops as soon as the adapter
        // reports enabled.
        for (int i = 0; i < 100 && !BluetoothAdapter.getDefaultAdapter().isEnabled(); i++) {
            Thread.sleep(10);
        }
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // The hotspot_switch view is the tile expected to open the data-roaming screen.
        panel.findViewById(R.id.hotspot_switch).performClick();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        ((CheckBox) panel.findViewById(R.id.checkbox_not_disturb)).setChecked(true);
        // Idling runs work posted by the check change before the ringer mode is read.
        ShadowLooper.idleMainLooper();
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        assertTrue(app.getSharedPreferences(ControlCenterPrefs.PREFS, 0).getBoolean("pref_not_disturb_ios", false));
    }
}
