package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;


import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.freestyle.FreeStyleSettingActivity;
import com.model.creative.widget.freestyle.FreeStyleWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The free-style widget from the edit panel: its style picker, then its settings' OK, place it with the saved settings. */
@RunWith(RobolectricTestRunner.class)
public class FreeStylePickersTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pickedStyleAndSettingsPlaceTheWidget() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // As on a device that has used the widget: MODE_MULTI_PROCESS reloads a settings file that does not
        // exist yet on each open, and two such reloads in flight can drop the settings' first write.
        RuntimeEnvironment.getApplication().getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .edit().clear().commit();
        // A phone whose first page has no room for the 4x2 widget, and an empty second page.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The user goes to the empty page, then to the widgets tab.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Free style");

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), started.getComponent().getClassName());
        int widgetId = started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        FreeStyleSelectStyleActivity select = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, started).setup().get();
        // The two choices, circle and grid shape, show themselves.
        assertNotNull(select.findViewById(R.id.select_shape_layout1).getBackground());
        assertNotNull(select.findViewById(R.id.select_shape_layout2).getBackground());
        select.findViewById(R.id.select_shape_layout2).performClick();
        ShadowActivity.IntentForResult forSettings = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(FreeStyleSettingActivity.class.getName(), forSettings.intent.getComponent().getClassName());
        FreeStyleSettingActivity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, forSettings.intent).setup().get();
        settings.findViewById(R.id.txt_ok).performClick();
        shadowOf(select).receiveResult(forSettings.intent, shadowOf(settings).getResultCode(), null);
        idle();

        assertTrue(settings.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS)
                .contains(widgetId + "free_style_switch_pattern"));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5", new String[]{"" + LauncherKKWidgetHost.TYPE_FREE_STYLE}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(widgetId, c.getLong(c.getColumnIndexOrThrow("_id")));
        }
        FreeStyleWidgetView widget = find(launcher.getWorkspace(), FreeStyleWidgetView.class);
        assertNotNull(widget);
        // No app is chosen yet: each slot shows its empty mark, where a tap opens the app picker.
        ViewGroup slots = (ViewGroup) widget.getChildAt(0);
        assertTrue(slots.getChildCount() > 0);
        for (int i = 0; i < slots.getChildCount(); i++) {
            assertNotNull(slots.getChildAt(i).getBackground());
        }
        // The heart's 14 slots lie whole inside the widget: none is cut at its top, bottom or sides.
        assertEquals(14, slots.getChildCount());
        for (int i = 0; i < slots.getChildCount(); i++) {
            View slot = slots.getChildAt(i);
            assertTrue("slot " + i + " at " + slot.getLeft() + "," + slot.getTop() + " " + slot.getWidth() + "x" + slot.getHeight()
                            + " inside " + widget.getWidth() + "x" + widget.getHeight(),
                    slot.getWidth() > 0 && slot.getLeft() >= 0 && slot.getTop() >= 0
                            && slot.getRight() <= widget.getWidth() && slot.getBottom() <= widget.getHeight());
        }
    }
}
