/*
 * Stores a list of eight tiles for widget 7, sets each matching system setting to a known starting
 * value, and opens the switch panel for that widget id. Each tile is tapped in turn, and the test
 * checks the setting it wrote or the settings screen it started. Bluetooth first shows a dialog
 * while the permission is missing and switches on once it is granted. A second test checks that
 * the location tile's icon shows it on when location is enabled.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.switchwidget.SettingSwitchActivity;
import com.model.creative.switchwidget.util.DraggableGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The quick-settings tiles of app/quicksettings as the switch panel builds them: a tap on each
 * steps its state and writes its setting (or opens the screen where the system keeps it).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTilesTest {

    /**
     * The grid's children follow the order of the stored tile list, so index i is the i-th name in
     * that list.
     */
    private static void tap(DraggableGridView grid, int i) {
        grid.getChildAt(i).findViewById(R.id.id_07c7).performClick();
    }

    @Test
    public void eachTileCyclesItsSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The "7" in the key matches the WidgetId extra passed below; the list separated by ";"
        // gives the eight children checked after the panel opens.
        app.getSharedPreferences("switch_widget_prefs", 0).edit().putString("switch_widget_7",
                "airplane;rotation;brightness;screen_timeout;sync;bluetooth;wifi;location").commit();
        ContentResolver cr = app.getContentResolver();
        // Each starting value differs from what one tap should produce: airplane off, rotation on,
        // manual brightness at 64, a 30000 ms timeout, sync off and bluetooth off.
        Settings.System.putInt(cr, "airplane_mode_on", 0);
        Settings.System.putInt(cr, "accelerometer_rotation", 1);
        Settings.System.putInt(cr, "screen_brightness_mode", 0);
        Settings.System.putInt(cr, "screen_brightness", 64);
        Settings.System.putInt(cr, "screen_off_timeout", 30000);
        ContentResolver.setMasterSyncAutomatically(false);
        BluetoothAdapter.getDefaultAdapter().disable();

        Intent intent = new Intent(app, SettingSwitchActivity.class).putExtra("WidgetId", 7);
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
        DraggableGridView grid = activity.findViewById(R.id.id_07c3);
        assertEquals(8, grid.getChildCount());
        // Each tile is labelled with what it switches
        String[] labels = {"Airplane mode", "Auto-rotate", "Brightness", "Screen timeout", "Auto sync", "Bluetooth", "Wi-Fi", "Location"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }

        tap(grid, 0);
        assertEquals(1, Settings.System.getInt(cr, "airplane_mode_on"));
        // Locking the rotation keeps the screen as it stands now (0), not an orientation stored before.
        Settings.System.putInt(cr, "user_rotation", 2);
        tap(grid, 1);
        assertEquals(0, Settings.System.getInt(cr, "accelerometer_rotation"));
        assertEquals(0, Settings.System.getInt(cr, "user_rotation"));
        // Brightness: low, medium, high, auto.
        tap(grid, 2);
        // Starting from 64, the brightness tile steps 64 to 128, then 192, and a third tap
        // switches the mode to automatic (1).
        assertEquals(128, Settings.System.getInt(cr, "screen_brightness"));
        tap(grid, 2);
        assertEquals(192, Settings.System.getInt(cr, "screen_brightness"));
        tap(grid, 2);
        assertEquals(1, Settings.System.getInt(cr, "screen_brightness_mode"));
        // Timeout steps 30 s to 60 s.
        tap(grid, 3);
        assertEquals(60000, Settings.System.getInt(cr, "screen_off_timeout"));
        tap(grid, 4);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        // Without the bluetooth permission the tile asks to open the settings; with it, it switches.
        tap(grid, 5);
        // The dialog is shown through the main looper, so the looper is drained before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(2131886118), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        // Once BLUETOOTH_CONNECT is granted, the same tap switches the adapter on instead of
        // showing the dialog.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        tap(grid, 5);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // From API 29 wifi and location open their system screens.
        tap(grid, 6);
        // getNextStartedActivity returns started intents in order and removes each one, so the
        // wifi and location checks each read their own intent.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        tap(grid, 7);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Location is on when the panel opens: the location tile shows it on. */
    @Test
    public void locationTileShowsLocationOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_widget_prefs", 0).edit().putString("switch_widget_7", "location").commit();
        // The location-only list gives the grid a single child, and location is enabled before the
        // panel builds it, so the icon reflects the starting state.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        Intent intent = new Intent(app, SettingSwitchActivity.class).putExtra("WidgetId", 7);
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
        DraggableGridView grid = activity.findViewById(R.id.id_07c3);
        ImageView icon = grid.getChildAt(0).findViewById(R.id.id_07c7);
        assertEquals(R.drawable.drawable_086f, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
