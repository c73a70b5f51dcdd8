package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.IOSSelectUsedAppsActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.widget.RulerView;
import com.welrovan.toolboxlib.ToolboxActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The most-used apps choice the toolbox folder's tidy tool opens: apps added from the others show in the
 * chosen list, one taken back returns among the others, the letter ruler follows the others, and Done returns
 * the picks once there are enough; the launcher lays them out on the home screen, the toolbox folder closed,
 * also after a restart, and the picker opens again with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MostUsedAppsPickTest {

    /** An app with a launcher activity, which the launcher's loader also finds by its package (so its icons stay after a restart). */
    static void install(String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launcherFilter);
    }

    static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    /** Taps the add or remove button of the row showing title, as the user does, and lets the screen lay out. */
    static void tap(RecyclerView list, String title) {
        ((ViewGroup) list.getChildAt(titles(list).indexOf(title))).getChildAt(2).performClick();
        idle();
    }

    /** A finger's tap at the middle of the view, dispatched to the screen's window as a touch arrives. */
    static void touch(Activity activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static ComponentName app(int i) {
        return new ComponentName(String.format("com.example.app%02d", i), String.format("com.example.app%02d.Main", i));
    }

    /**
     * The home screen's pages read cell by cell, page after page: an app icon's component, "widget" or
     * "folder" with its apps, "" for a free cell.
     */
    static List<String> homeScreen(Launcher launcher) {
        List<String> cells = new ArrayList<>();
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            CellLayout layout = (CellLayout) workspace.getChildAt(page);
            for (int y = 0; y < layout.getCountY(); y++) {
                for (int x = 0; x < layout.getCountX(); x++) {
                    View v = layout.getChildAt(x, y);
                    Object item = v == null ? null : v.getTag();
                    cells.add(item == null ? "" : item instanceof ShortcutInfo ? ((ShortcutInfo) item).getIntent().getComponent().flattenToShortString()
                            : item instanceof FolderInfo ? "folder" + apps((FolderInfo) item) : "widget");
                }
            }
        }
        return cells;
    }

    /** The dock's items. */
    static List<String> dock(Launcher launcher) {
        List<String> items = new ArrayList<>();
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) items.add(item.cellX + " " + item.getIntent());
        });
        return items;
    }

    static List<ComponentName> apps(FolderInfo folder) {
        List<ComponentName> apps = new ArrayList<>();
        for (ShortcutInfo app : folder.contents) apps.add(app.getIntent().getComponent());
        return apps;
    }

    static int favoriteRows(Launcher launcher) {
        try (android.database.Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** The toolbox folder's icon on the home screen. */
    static FolderIcon toolbox(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup icons = ((CellLayout) workspace.getChildAt(page)).getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                View v = icons.getChildAt(i);
                if (v instanceof FolderIcon && "Toolbox".equals(String.valueOf(((FolderInfo) v.getTag()).title))) return (FolderIcon) v;
            }
        }
        return null;
    }

    /**
     * The picker the launcher's tidy tool started for its result, once its lists are filled (when the launcher's model has all its apps):
     * the toolbox folder opened, its add tile opens the toolbox, whose Tidy icons comes back to the launcher.
     */
    static IOSSelectUsedAppsActivity openPicker(Launcher launcher, ShadowActivity.IntentForResult[] toPicker) throws InterruptedException {
        FolderIcon toolbox = toolbox(launcher);
        launcher.onClick(toolbox);
        idle();
        assertNotNull(launcher.getWorkspace().getOpenFolder());
        launcher.requestAddAppsToFolder((FolderInfo) toolbox.getTag());
        Intent toToolbox = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ToolboxActivity box = Robolectric.buildActivity(ToolboxActivity.class, toToolbox).setup().get();
        ToolboxActivity.ToolItemAdapter.onItemClick((ToolboxActivity.ToolItemAdapter) box.binding.list.getAdapter(), 2);
        shadowOf(launcher).receiveResult(toToolbox, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        toPicker[0] = shadowOf(launcher).getNextStartedActivityForResult();
        IOSSelectUsedAppsActivity picker = Robolectric.buildActivity(IOSSelectUsedAppsActivity.class, toPicker[0].intent).setup().get();
        RecyclerView others = picker.findViewById(R.id.unselectedRecyclerView);
        for (int i = 0; i < 50 && others.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(others.getAdapter());
        return picker;
    }

    @Test
    public void appsPickedShowInTheChosenListAndAreReturned() throws InterruptedException {
        for (int i = 1; i <= 22; i++) install(app(i).getPackageName(), String.format("App %02d", i));
        for (String herb : new String[] {"Fennel", "Mint", "Orchid", "Sage", "Tansy", "Thyme", "Violet", "Woad", "Yarrow", "Zinnia"}) install("com.example." + herb.toLowerCase(), herb);
        // A music player without a launcher icon, one of the common apps the picker's first open looks for
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        IntentFilter music = new IntentFilter(Intent.ACTION_MAIN);
        music.addCategory(Intent.CATEGORY_APP_MUSIC);
        music.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, music);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();
        // On the first page, below the default widget and beside its folder: App 03 twice, App 05 and
        // App 20; App 22 in the folder
        CellLayout first = (CellLayout) launcher.getWorkspace().getChildAt(0);
        long firstId = launcher.getWorkspace().getIdForScreen(first);
        int[][] cells = {{3, 2, 1}, {5, 0, 2}, {20, 1, 3}, {3, 3, 4}};
        for (int[] cell : cells) {
            launcher.completeAddApplication(AppInfo.makeLaunchIntent(app(cell[0])), LauncherSettings.Favorites.CONTAINER_DESKTOP, firstId, cell[1], cell[2]);
        }
        FolderInfo folder = (FolderInfo) first.getChildAt(3, 3).getTag();
        folder.add(new ShortcutInfo(app(22), LauncherAppState.getInstance(launcher).getIconCache()));
        idle();
        // The edit mode's Toolbox tile puts the toolbox folder on the page
        EditModeWidgetDropTest.longPressEmptySpot(first);
        ViewGroup tiles = ((CellLayout) launcher.mEditModePagedView.getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("Toolbox".equals(((TextView) tiles.getChildAt(i)).getText().toString())) tiles.getChildAt(i).performClick();
        }
        idle();
        launcher.onBackPressed();
        idle();
        assertNotNull(toolbox(launcher));
        List<String> before = homeScreen(launcher);
        List<String> dock = dock(launcher);
        ShadowActivity.IntentForResult[] toPicker = new ShadowActivity.IntentForResult[1];
        int rows = favoriteRows(launcher);
        IOSSelectUsedAppsActivity picker = openPicker(launcher, toPicker);
        // Finding the apps already placed adds no icons to the home screen's rows
        assertEquals(rows, favoriteRows(launcher));
        RecyclerView chosen = picker.findViewById(R.id.selectedRecyclerView);
        RecyclerView others = picker.findViewById(R.id.unselectedRecyclerView);

        // Each app added from the others shows at once at the end of the chosen list and leaves the
        // others, which keep no blank band at their end.
        List<String> expected = titles(chosen);
        for (String title : new String[] {"App 07", "App 02", "App 15"}) {
            tap(others, title);
            expected.add(title);
            assertEquals(expected, titles(chosen));
            assertFalse(titles(others).contains(title));
            View last = others.getChildAt(others.getChildCount() - 1);
            assertEquals(others.getHeight(), others.getLayoutManager().getDecoratedBottom(last));
        }
        // The last chosen row shows whole: no divider is drawn across it.
        View lastChosen = chosen.getChildAt(chosen.getChildCount() - 1);
        Bitmap drawn = Bitmap.createBitmap(chosen.getWidth(), chosen.getHeight(), Bitmap.Config.ARGB_8888);
        chosen.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(chosen.getWidth() / 2, lastChosen.getBottom() - lastChosen.getHeight() / 4)));
        // Taken back with its remove button, an app leaves the chosen list and returns among the others.
        tap(chosen, "App 02");
        expected.remove("App 02");
        assertEquals(expected, titles(chosen));
        assertTrue(titles(others).contains("App 02"));

        // Done with too few chosen says so and stays; with enough it returns the picks in their order.
        picker.findViewById(R.id.select_done).performClick();
        assertFalse(picker.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A finger's tap on the middle of a row's "+" picks its app (the letter ruler lies beside the lists)
        String firstOther = titles(others).get(0);
        touch(picker, ((ViewGroup) others.getChildAt(0)).getChildAt(2));
        expected.add(firstOther);
        assertEquals(expected, titles(chosen));
        while (chosen.getChildCount() < IOSSelectUsedAppsActivity.mMinSelected) {
            String title = titles(others).get(0);
            tap(others, title);
            expected.add(title);
        }
        assertEquals(expected, titles(chosen));
        // After the picks (Orchid, the only O, and Sage too) the letter ruler offers only the others'
        // letters, and its F brings Fennel, the first of the others under F, to the top of the view.
        for (String title : new String[] {"Orchid", "Sage"}) {
            tap(others, title);
            expected.add(title);
        }
        RulerView ruler = picker.findViewById(R.id.ios_choose_app_ruler_view);
        String letters = ReflectionHelpers.getField(ruler, "mValues");
        StringBuilder initials = new StringBuilder("+");
        for (String title : titles(others)) {
            if (initials.indexOf(title.substring(0, 1)) < 0) initials.append(title.charAt(0));
        }
        assertEquals(initials.toString(), letters.substring(letters.indexOf('+')));
        float pitch = ReflectionHelpers.<Float>getField(ruler, "mFontSize") + ReflectionHelpers.<Float>getField(ruler, "mGap");
        int[] rulerAt = new int[2];
        ruler.getLocationInWindow(rulerAt);
        float y = rulerAt[1] + ruler.getPaddingTop() + pitch * (letters.indexOf('F') + 0.5f);
        long now = SystemClock.uptimeMillis();
        picker.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rulerAt[0] + ruler.getWidth() / 2f, y, 0));
        idle();
        View scroll = picker.findViewById(R.id.main_group);
        View atTop = others.findChildViewUnder(others.getWidth() / 2f, scroll.getScrollY() - others.getTop());
        assertEquals("Fennel", ((TextView) ((ViewGroup) atTop).getChildAt(1)).getText().toString());
        picker.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rulerAt[0] + ruler.getWidth() / 2f, y, 0));
        picker.findViewById(R.id.select_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<ComponentName> picks = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_apps");
        assertEquals(expected.size(), picks.size());
        assertEquals(new ComponentName("com.example.app07", "com.example.app07.Main"), picks.get(expected.indexOf("App 07")));
        assertEquals(new ComponentName("com.example.app15", "com.example.app15.Main"), picks.get(expected.indexOf("App 15")));

        // Back on the home screen the picks stand in their order from the first page's first free cell
        // on, each once (a new page after the first); App 20's icon is gone, the widget, the folder with
        // App 22 and the dock stay where they were.
        shadowOf(launcher).receiveResult(toPicker[0].intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // The toolbox folder it was started from is closed over the tidied home screen.
        assertEquals(null, launcher.getWorkspace().getOpenFolder());
        List<String> after = homeScreen(launcher);
        // Each cell that held an app's icon or nothing takes the next pick, the cells after the last stay free
        List<String> tidied = new ArrayList<>();
        int p = 0;
        for (int i = 0; i < after.size(); i++) {
            String was = i < before.size() ? before.get(i) : "";
            boolean icon = was.startsWith("com.example") || was.isEmpty();
            tidied.add(!icon ? was : p < picks.size() ? picks.get(p++).flattenToShortString() : "");
        }
        assertEquals(tidied, after);
        assertEquals(picks.size(), p);
        assertTrue(after.contains("folder" + List.of(app(22))));
        assertFalse(after.contains(app(20).flattenToShortString()));
        assertEquals(dock, dock(launcher));

        // The same after a restart; the picker opens with the picks chosen, and its Cancel changes nothing
        home.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        assertEquals(after, homeScreen(launcher));
        assertEquals(dock, dock(launcher));
        picker = openPicker(launcher, toPicker);
        assertEquals(expected, titles(picker.findViewById(R.id.selectedRecyclerView)));
        picker.findViewById(R.id.select_cancel).performClick();
        shadowOf(launcher).receiveResult(toPicker[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(after, homeScreen(launcher));
    }
}
