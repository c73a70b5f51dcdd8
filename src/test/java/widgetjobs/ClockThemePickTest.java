/*
 * Checks that a theme picked in the clock settings screen reaches the clock views on the desktop.
 * The first test uses the clock already on the workspace: it picks item 1 and then drops the
 * picker's focus. The second test adds three clocks from the widgets tab on an empty page, one per
 * style, and checks each picker cell's drawing, the page's widget count and the placed clock's
 * dial. In both tests the picker is started through the launcher and then built from the intent it
 * recorded.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.model.creative.launcher.EditModeTabHost;
import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.widget.WidgetsContainerView;
import com.model.creative.widget.clock.ClockSettingActivity;
import com.model.creative.widget.clock.ClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A theme picked in ClockSettingActivity re-themes the desktop's clock (8090) when the picker loses focus; the picker
 * opened from the edit mode's widgets tab shows each style's clock, and the one tapped is placed in that style.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockThemePickTest {

    /**
     * Worker looper first, then main, so results the worker posts to the main thread run in the
     * same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, the root included; it returns the first match or null.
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
    public void pickedThemeReachesTheClock() {
        // Sets a 4-column, 5-row grid before the launcher is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // A second drain runs work that the first pass queued back onto the worker.
        idle();
        ClockView clock = find(launcher.getWorkspace(), ClockView.class);
        assertNotNull(clock);

        ClockSettingActivity.start(launcher, 102, false, false);
        // The launcher only records the started intent, so the picker is built from it by hand.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ClockSettingActivity picker = Robolectric.buildActivity(ClockSettingActivity.class, started).setup().get();
        picker.onWindowFocusChanged(true);
        GridView grid = picker.findViewById(R.id.activity_clock_setting_grid);
        // Position 1 is the second theme; the assertion expects theme 2's second hand.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pick is applied only when the picker loses focus, so the clock is checked after this
        // call and a drain.
        picker.onWindowFocusChanged(false);
        idle();

        ImageView second = clock.findViewById(R.id.clock_second_hand);
        // getCreatedFromResId tells which resource the shadow drawable was loaded from.
        assertEquals(R.drawable.clock_theme_2_second, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void clockFromTheWidgetsTabIsPlacedInTheStylePicked() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // An empty page for the clocks.
        ContentValues page = new ContentValues();
        page.put("_id", 7L);
        page.put("screenRank", 7);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, page);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        // Indexed by style: the dial expected for the clock placed on that pass.
        int[] dials = {R.drawable.clock_dial_day, R.drawable.clock_theme_2_dial, R.drawable.clock_theme_3_dial};
        for (int style = 0; style < 3; style++) {
            // Edit mode (a long press on the page) → Widgets → Clock 2×2.
            if (!launcher.getWorkspace().isInOverviewMode()) {
                EditModeWidgetDropTest.longPressEmptySpot(launcher.getWorkspace().getCurrentDropLayout());
            }
            launcher.findViewById(R.id.edit_mode_widgets_tab).performClick();
            idle();
            EditModeTabHost panel = launcher.mOverviewEditPanel;
            // The widgets container is taken as the panel's last child.
            EditModeWidgetDropTest.widgetCell((WidgetsContainerView) panel.getChildAt(panel.getChildCount() - 1),
                    "Clock 2\u00d72").performClick();
            ActivityController<ClockSettingActivity> controller = Robolectric.buildActivity(ClockSettingActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup();
            controller.get().onWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            // Three cells, each with its style's clock drawn in it.
            GridView grid = controller.get().findViewById(R.id.activity_clock_setting_grid);
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                View cell = grid.getChildAt(i);
                assertTrue(cell.getHeight() > 0);
                // Each cell is drawn into an ARGB bitmap; a centre pixel of 0 would be fully
                // transparent, i.e. nothing drawn there.
                Bitmap picture = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
                cell.draw(new Canvas(picture));
                assertTrue(picture.getPixel(cell.getWidth() / 2, cell.getHeight() / 2) != 0);
            }
            grid.performItemClick(grid.getChildAt(style), style, style);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            controller.get().onWindowFocusChanged(false);
            // Taking the picker down completely lets the next pass build a fresh one from a new
            // intent.
            controller.pause().stop().destroy();
            idle();
            // One more clock on the page, in the style tapped.
            assertEquals(style + 1, launcher.getWorkspace().getScreenWithId(7L).getShortcutsAndWidgets().getChildCount());
            ClockView clock = find(launcher.getWorkspace().getScreenWithId(7L), ClockView.class);
            ImageView dial = clock.findViewById(R.id.clock_view_dial_image);
            assertEquals(dials[style], shadowOf(dial.getDrawable()).getCreatedFromResId());
        }
    }
}
