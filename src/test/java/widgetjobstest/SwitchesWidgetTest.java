/*
 * Drives the switches widget on a workspace page. The test turns wifi on, inserts screen 7 and
 * starts the Launcher, then drops the widget onto that screen and finds its SwitchWidgetHostView
 * by type. Taps on the tiles and the settings button are checked through the intents the launcher
 * starts. The panel activity is built from the captured intent and paused, and the widget's first
 * child is compared by identity to show the row was rebuilt. The same taps and panel round are
 * then repeated after the widget is detached from its page and added back.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;
import com.model.creative.switchwidget.SettingSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.SwitchWidgetHostView;

/**
 * The switches widget (8107): its wifi tile opens the wifi settings, its settings button opens the
 * switch panel, and when the panel goes away its update broadcast makes the widget show the new states.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchesWidgetTest {

    /**
     * Drains the worker looper before the main one, so main-thread work the worker posts is run
     * too.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first view, v included, that is an instance of type, or
     * null if none is.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tilesOpenTheirSettingsAndThePanelUpdatesTheWidget() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wifi is on before the Launcher starts, so the first tile is drawn in its on state.
        wifi.setWifiEnabled(true);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_SWITCHES, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 1});
        idle();
        // A null here means the drop put no switches host view on screen 7.
        SwitchWidgetHostView widget = find(launcher.getWorkspace().getScreenWithId(7L), SwitchWidgetHostView.class);
        assertNotNull(widget);
        // The first tile of the default list is wifi, shown on.
        ImageView wifiTile = widget.findViewById(R.id.image1);
        assertEquals(R.drawable.drawable_0884, shadowOf(wifiTile.getDrawable()).getCreatedFromResId());
        wifiTile.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());

        // The settings button shows its image.
        assertNotNull(((ImageView) widget.findViewById(R.id.imageSettings)).getDrawable());
        widget.findViewById(R.id.imageSettings).performClick();
        Intent panel = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingSwitchActivity.class.getName(), panel.getComponent().getClassName());
        // Wifi is turned off while the panel is open; leaving the panel tells the widget.
        View row = widget.getChildAt(0);
        org.robolectric.android.controller.ActivityController<SettingSwitchActivity> open =
                Robolectric.buildActivity(SettingSwitchActivity.class, panel).setup();
        // Wifi changes only after the panel is set up, so the pause below has a new state to
        // report.
        wifi.setWifiEnabled(false);
        open.pause();
        idle();
        // The first child must be a different view object after the pause.
        assertNotSame(row, widget.getChildAt(0));
        wifiTile = widget.findViewById(R.id.image1);
        assertEquals(R.drawable.drawable_0883, shadowOf(wifiTile.getDrawable()).getCreatedFromResId());

        // Taken off its page and put back (as a move to another page does), its tiles still work
        // and it still takes the panel's updates.
        ViewGroup page = (ViewGroup) widget.getParent();
        // Removing the widget from the page and adding it back runs its detach and attach, as a
        // move between pages would.
        page.removeView(widget);
        page.addView(widget);
        widget.findViewById(R.id.image1).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());
        row = widget.getChildAt(0);
        // A second panel is built from the same intent and paused at once, to send another update
        // to the reattached widget.
        Robolectric.buildActivity(SettingSwitchActivity.class, panel).setup().pause();
        idle();
        assertNotSame(row, widget.getChildAt(0));
    }
}
