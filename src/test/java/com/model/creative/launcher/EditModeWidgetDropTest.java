package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.widget.WidgetsContainerView;
import com.model.creative.launcher.widget.WidgetsRowViewHolder;
import com.model.creative.widget.clock.ClockSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Edit mode: an app held on the apps page is dragged onto the page (the second one too); a clock picked in the widgets tab lands when its
 * picker is done; a system widget lands only where it
 * fits. A class of its own:
 * the launcher's static device profile saves the drawer's default grid only at its first start in a JVM.
 * A tall phone's screen: four rows of tiles in the edit panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// Real text metrics: the edit panel fits its tiles' icons to what their titles' line leaves.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EditModeWidgetDropTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The user opens edit mode (unless it is open) and taps the widgets tab's row of the widget named name. */
    public static void tapInWidgetsTab(Launcher launcher, String name) {
        if (!launcher.getWorkspace().isInOverviewMode()) {
            longPressEmptySpot(launcher.getWorkspace().getCurrentDropLayout());
        }
        launcher.findViewById(R.id.edit_mode_widgets_tab).performClick();
        idle();
        EditModeTabHost panel = launcher.mOverviewEditPanel;
        widgetCell((WidgetsContainerView) panel.getChildAt(panel.getChildCount() - 1), name + " ").performClick();
    }

    /** The cell of the widget whose label starts with label in a widget list (a row an app: its title over its widgets' cells). */
    public static TextView widgetCell(WidgetsContainerView picker, String label) {
        RecyclerView list = (RecyclerView) picker.getContentView();
        WidgetsRowViewHolder row = (WidgetsRowViewHolder) list.getAdapter().createViewHolder(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.getAdapter().bindViewHolder(row, i);
            for (int j = 0; j < row.cellContainer.getChildCount(); j++) {
                if (((TextView) row.cellContainer.getChildAt(j)).getText().toString().startsWith(label)) {
                    return (TextView) row.cellContainer.getChildAt(j);
                }
            }
        }
        fail(label + " is in the widget list");
        return null;
    }

    /** A long press on an empty spot of the current page: edit mode. */
    public static void longPressEmptySpot(CellLayout page) {
        int[] cell = new int[2];
        int[] at = new int[2];
        assertTrue(page.getVacantCell(cell));
        page.cellToCenterPoint(cell[0], cell[1], at);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        assertTrue(page.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Edit mode's apps page: each tile's icon is at least a third of the drawer's (below that an app's icon is a speck
     * under its full-size title), and a tile's title (its line under the icon) ends above the icon of the tile under it.
     */
    public static void assertTilesShowTheirIcons(Launcher launcher) {
        ViewGroup tiles = ((CellLayout) launcher.mEditModePagedView.getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tile = (TextView) tiles.getChildAt(i);
            int icon = tile.getCompoundDrawables()[1].getBounds().height();
            assertTrue(tile.getText() + "'s icon is " + icon + " px", icon * 3 >= launcher.getDeviceProfile().iconSizePx);
            for (int j = 0; j < tiles.getChildCount(); j++) {
                View under = tiles.getChildAt(j);
                if (under.getLeft() == tile.getLeft() && under.getTop() > tile.getTop()) {
                    assertTrue(tile.getText() + "'s title is clear of the icon under it",
                            tile.getTop() + tile.getCompoundPaddingTop() + tile.getLineHeight() <= under.getTop() + under.getPaddingTop());
                }
            }
        }
    }

    /** A widget app of the user's with a widget of minimum size px by px, named label. */
    public static android.appwidget.AppWidgetProviderInfo installWidget(String label, int px) {
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new android.content.ComponentName("com.example.widgets", "com.example.widgets." + label);
        provider.providerInfo = new android.content.pm.ActivityInfo();
        provider.providerInfo.packageName = "com.example.widgets";
        provider.providerInfo.name = provider.provider.getClassName();
        provider.providerInfo.nonLocalizedLabel = label;
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.widgets";
        provider.minWidth = provider.minHeight = px;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        return provider;
    }

    @Test
    public void clockFromTheWidgetsTabLandsWhenItsPickerIsDone() {
        // A 3×3 widget (cells of 188 px here) and a 1×1 one.
        installWidget("Big", 500);
        installWidget("Small", 1);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setAllowedToBindAppWidgets(true);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A second page, with an app's icon saved on it
        android.content.ComponentName notes = new android.content.ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(notes, filter);
        android.content.ContentValues item = new android.content.ContentValues();
        item.put("_id", 1000L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(notes).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 99L);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        Workspace workspace = launcher.getWorkspace();
        long screenId = workspace.getIdForScreen(workspace.getCurrentDropLayout());
        int clocksBefore = countClocks(launcher, screenId);
        longPressEmptySpot(workspace.getCurrentDropLayout());
        idle();

        // The panel's tiles have room for their titles under their icons.
        EditModeTabHost panel = launcher.mOverviewEditPanel;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The home page indicator above the dock goes with the dock, under the panel.
        assertTrue(!workspace.mPageIndicator.isShown() && !launcher.getHotseat().isShown());
        ViewGroup tiles = ((CellLayout) launcher.mEditModePagedView.getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tile = (TextView) tiles.getChildAt(i);
            assertTrue(tile.getText() + " shows its title",
                    tile.getCompoundPaddingTop() + tile.getLineHeight() <= tile.getHeight());
        }
        assertTilesShowTheirIcons(launcher);
        // An app's tile held and let go over a free cell of the shrunk page: its icon stays there, saved.
        View app = null;
        for (int i = 0; i < tiles.getChildCount() && app == null; i++) {
            if (((AppInfo) tiles.getChildAt(i).getTag()).itemType != 1) app = tiles.getChildAt(i);
        }
        // So too on the second page (the shrunk workspace scrolled to it), then on the home page.
        long now = SystemClock.uptimeMillis();
        for (int page : new int[]{1, 0}) {
            workspace.setCurrentPage(page);
            CellLayout home = workspace.getCurrentDropLayout();
            int[] free = new int[2];
            assertTrue(home.getVacantCell(free));
            int[] to = new int[2];
            int[] at = new int[2];
            home.cellToCenterPoint(free[0], free[1], to);
            home.getLocationInWindow(at);
            to = new int[]{at[0] + Math.round(to[0] * workspace.getScaleX()), at[1] + Math.round(to[1] * workspace.getScaleY())};
            app.getLocationInWindow(at);
            now += 500;
            launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + app.getWidth() / 2, at[1] + app.getHeight() / 2, 0));
            app.performLongClick();
            for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                now += 500;
                launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action, to[0], to[1], 0));
            }
            idle();
            View dropped = home.getChildAt(free[0], free[1]);
            assertTrue("page " + page, dropped != null && dropped.getTag() instanceof ShortcutInfo);
            try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                    "_id=? AND screen=? AND cellX=? AND cellY=?", new String[]{"" + ((ShortcutInfo) dropped.getTag()).id,
                    "" + workspace.getIdForScreen(home), "" + free[0], "" + free[1]}, null)) {
                assertEquals(1, c.getCount());
            }
        }

        // The widgets tab covers the apps page, on a background of its own.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        launcher.findViewById(R.id.edit_mode_widgets_tab).performClick();
        idle();
        WidgetsContainerView widgets = (WidgetsContainerView) panel.getChildAt(panel.getChildCount() - 1);
        assertTrue(widgets.isShown());
        assertNotNull(widgets.getBackground());
        assertEquals(launcher.mEditModePagedView.getTop(), widgets.getTop());
        assertEquals(launcher.mEditModePagedView.getHeight(), widgets.getHeight());
        // The launcher's own widgets are listed under its name.
        TextView clock = widgetCell(widgets, "Clock 2\u00d72");
        assertEquals(launcher.getApplicationInfo().loadLabel(launcher.getPackageManager()).toString(),
                ((TextView) ((View) clock.getParent().getParent()).findViewById(R.id.widget_section_title)).getText().toString());
        clock.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClockSettingActivity.class.getName(), started.getComponent().getClassName());

        // The picker is done: the clock is on the page.
        launcher.sendBroadcast(new Intent("action_clock_view_update").putExtra("extra_is_drop_widget", true)
                .setPackage(launcher.getPackageName()));
        idle();
        assertEquals(clocksBefore + 1, countClocks(launcher, screenId));
        boolean shown = false;
        ViewGroup page = workspace.getScreenWithId(screenId).getShortcutsAndWidgets();
        for (int i = 0; i < page.getChildCount(); i++) {
            shown |= page.getChildAt(i) instanceof com.model.creative.widget.clock.ClockView;
        }
        assertTrue(shown);
        // Leaving edit mode and coming back opens on the apps again.
        workspace.exitOverviewMode(false);
        assertTrue(workspace.mPageIndicator.isShown());
        workspace.enterOverviewMode(false);
        assertTrue(!widgets.isShown() && launcher.mEditModePagedView.isShown());

        // With the clock there is no 3×3 room left on the page: the big widget is not placed, the small one is.
        tapInWidgetsTab(launcher, "Big");
        idle();
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertEquals(0, countSystemWidgets(launcher, screenId));
        tapInWidgetsTab(launcher, "Small");
        idle();
        assertEquals(1, countSystemWidgets(launcher, screenId));
    }

    private static int countSystemWidgets(Launcher launcher, long screenId) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "itemType=4 AND screen=?", new String[]{String.valueOf(screenId)}, null)) {
            return c.getCount();
        }
    }

    private static int countClocks(Launcher launcher, long screenId) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5 AND screen=?",
                new String[]{String.valueOf(LauncherKKWidgetHost.TYPE_CLOCK), String.valueOf(screenId)}, null)) {
            return c.getCount();
        }
    }
}
