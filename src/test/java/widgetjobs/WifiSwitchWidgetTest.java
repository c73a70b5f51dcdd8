/*
 * Drops the switch panel widget on screen 7 with wifi already enabled and finds its WifiWidget. A
 * click on the wifi icon must disable wifi at once. After a state-change broadcast, the icon's
 * drawable must come from the wifi-off resource. The switch icon must carry an image and start
 * SettingSwitchActivity with a WidgetId extra of 15. That activity is then built from the same
 * intent, and two labels are checked to sit whole inside their parent cells.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.widget.TextView;

import app.widget.WifiWidget;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The wifi widget (8101): its wifi toggle turns wifi off and shows it, its switch button shows its image and opens the switch settings,
 * whose tiles show their labels whole inside their cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured by its size, so a label's width is its own
public class WifiSwitchWidgetTest {

    /**
     * Worker looper first, then main, so results posted back from the worker run in the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First view, depth-first in child order, that is an instance of type, or null.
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
    public void wifiToggleAndSwitchButton() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wifi starts on so the click below has a state to turn off.
        wifi.setWifiEnabled(true);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_SWITCH_PANEL, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 1});
        idle();
        WifiWidget widget = find(launcher.getWorkspace().getScreenWithId(7L), WifiWidget.class);
        assertNotNull(widget);

        ImageView wifiIcon = widget.findViewById(R.id.wifi);
        wifiIcon.performClick();
        // The toggle changes the manager's state directly, so this check needs no broadcast or
        // idle.
        assertEquals(false, wifi.isWifiEnabled());
        // The icon is checked only after this broadcast and an idle, so the update path that the
        // broadcast drives is what gets tested.
        launcher.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        // getCreatedFromResId reports which resource the drawable was loaded from.
        assertEquals(R.drawable.ic_switcher_wifi_off, shadowOf(wifiIcon.getDrawable()).getCreatedFromResId());

        // The switch button shows its image beside the three toggles.
        assertNotNull(((ImageView) widget.findViewById(R.id.switch_icon)).getDrawable());
        widget.findViewById(R.id.switch_icon).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingSwitchActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing, so a missing extra fails
        // here.
        assertEquals(15, started.getIntExtra("WidgetId", 0));

        // The switch panel it opens shows its tiles' labels whole, "Airplane mode" and "Screen timeout" too.
        SettingSwitchActivity panel = Robolectric.buildActivity(SettingSwitchActivity.class, started).setup().get();
        idle();
        View window = panel.getWindow().getDecorView();
        for (String label : new String[]{"Airplane mode", "Screen timeout"}) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches by case-insensitive substring,
            // so the first hit is taken; an empty list would throw here.
            TextView title = (TextView) found.get(0);
            // The label's direct parent is treated as its cell.
            View cell = (View) title.getParent();
            // getLeft and getRight are in the parent's coordinates, so the label must lie within 0
            // to the cell's width.
            assertTrue(label, title.getLeft() >= 0 && title.getRight() <= cell.getWidth());
            // getLayout is null until the TextView is laid out. The first line's drawn width must
            // fit the view's width, so the label is not cut.
            assertTrue(label, title.getLayout().getLineWidth(0) <= title.getWidth());
        }
    }
}
