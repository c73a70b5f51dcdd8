package drawertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.AppsCustomizeCellLayoutVertical;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.widget.RulerView;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The app drawer: a swipe up on the home screen opens it; the vertical style lists the apps (the last
 * column's names clear of the ruler, the counts of the apps chosen for badges on their icons, shown or scrolled to), its A-Z ruler brings a letter's apps into view ("#": those starting with a digit); a tap starts one
 * (back from it, its icon no longer shows pressed), a long press drags one to the home screen. After a new desktop and dock icon size, an app dragged to
 * the home screen or the dock, or moved between them, is as large as the icons already there, and
 * so is the home page's folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDrawerJobTest {

    public static void install(String pkg, String cls, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        // Asked for by its package too, as the launcher does when it loads its items.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    /** A tap on the ruler's letter ("@#A…Z" from top to bottom, spread over its height or one letter size apart). */
    public static void tapRuler(Launcher launcher, char letter) {
        touchRuler(launcher, letter, MotionEvent.ACTION_DOWN);
        touchRuler(launcher, letter, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static float touchRuler(Launcher launcher, char letter, int action) {
        RulerView ruler = (RulerView) launcher.findViewById(R.id.apps_customize_ruler);
        float pitch = Math.max(launcher.getResources().getDimensionPixelSize(R.dimen.dimen_0308),
                (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 28f);
        float y = ruler.getPaddingTop() + pitch * ("@#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f);
        // A finger on the window over the ruler.
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, at[0] + 4, at[1] + y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        return y;
    }

    /** The count the badge of the list's shown icon of the app draws (0: none). */
    static int badge(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(String.valueOf(((ItemInfo) grid.getChildAt(i).getTag()).title))) {
                BadgeInfo badge = ReflectionHelpers.getField(grid.getChildAt(i), "mBadgeInfo");
                return badge == null ? 0 : badge.getNotificationCount();
            }
        }
        throw new AssertionError(title + " not shown");
    }

    static ActivityController<Launcher> startLauncher() {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void drawerOpensInTheVerticalStyleAndATapStartsTheApp() {
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.clock", "com.example.clock.Main", "Clock");
        install("com.example.puzzle", "com.example.puzzle.Main", "2048 Puzzle");
        for (int i = 10; i < 50; i++) {
            install("com.example.a" + i, "com.example.a" + i + ".Main", "Album " + i);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_slide_orientation", "Vertical")
                .putString("pref_show_badge_app", "com.example.puzzle;com.example.notes;") // badges: Puzzle and Notes chosen
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> controller = startLauncher();
        Launcher launcher = controller.get();

        // A swipe up on the home screen (gesture 3): its default action opens the app drawer.
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());

        AppsCustomizeCellLayoutVertical page =
                (AppsCustomizeCellLayoutVertical) launcher.mAppsCustomizeContent.getChildAt(0);
        GridView grid = page.getAppsCustomizeVerticalContainer();
        ListAdapter adapter = grid.getAdapter();
        int notes = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("Notes".equals(String.valueOf(((ItemInfo) adapter.getItem(i)).title))) {
                notes = i;
            }
        }
        assertTrue(notes >= 0);

        // The ruler beside the list ("@#A…Z" from top to bottom, spread over its height or one
        // letter size apart): a touch on its N.
        RulerView ruler = (RulerView) launcher.findViewById(R.id.apps_customize_ruler);
        assertEquals(View.VISIBLE, ruler.getVisibility());
        // The list's last column lies clear of it: no app's name is drawn under its letters.
        View lastColumn = grid.getChildAt(grid.getNumColumns() - 1);
        int[] lastAt = new int[2];
        int[] rulerLeft = new int[2];
        lastColumn.getLocationInWindow(lastAt);
        ruler.getLocationInWindow(rulerLeft);
        assertTrue(lastAt[0] + lastColumn.getWidth() <= rulerLeft[0]);
        // Its letters (the lower half: N-Z, none lit), drawn on the drawer's background (the
        // default light style), stand out from it.
        int background = ((ColorDrawable) launcher.findViewById(R.id.apps_customize_pane).getBackground()).getColor();
        Bitmap shot = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(background);
        ruler.draw(canvas);
        float contrast = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = shot.getHeight() / 2; y < shot.getHeight(); y++) {
                contrast = Math.max(contrast, Math.abs(Color.luminance(shot.getPixel(x, y)) - Color.luminance(background)));
            }
        }
        assertTrue(contrast > 0.4f);
        assertTrue(notes > grid.getLastVisiblePosition());
        // Puzzle (shown) posts a notification and Notes (out of view) two: Puzzle's icon shows its count at once
        ShowBadgeListenerService listener = Robolectric.setupService(ShowBadgeListenerService.class);
        String puzzleKey = shadowOf(listener).addActiveNotification("com.example.puzzle", 1, new Notification());
        shadowOf(listener).addActiveNotification("com.example.notes", 2, new Notification());
        shadowOf(listener).addActiveNotification("com.example.notes", 3, new Notification());
        for (StatusBarNotification sbn : listener.getActiveNotifications()) listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, badge(grid, "2048 Puzzle"));
        // While the finger is on N, a big N shows beside it on the drag layer (then fades); let go, it goes.
        float touchY = touchRuler(launcher, 'N', MotionEvent.ACTION_DOWN);
        DragLayer dragLayer = launcher.getDragLayer();
        TextView letter = (TextView) dragLayer.getChildAt(dragLayer.getChildCount() - 1);
        int[] rulerAt = new int[2];
        dragLayer.getLocationInDragLayer(ruler, rulerAt);
        DragLayer.LayoutParams bubble = (DragLayer.LayoutParams) letter.getLayoutParams();
        assertTrue("N".contentEquals(letter.getText()) && bubble.x + bubble.width <= rulerAt[0] + ruler.getWidth()
                && Math.abs(bubble.y + bubble.height / 2f - rulerAt[1] - touchY) <= 1);
        touchRuler(launcher, 'N', MotionEvent.ACTION_UP);
        assertNull(letter.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getFirstVisiblePosition() <= notes && notes <= grid.getLastVisiblePosition());
        // Notes, scrolled into view, shows its two; Puzzle's notification is cleared meanwhile
        assertEquals(2, badge(grid, "Notes"));
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(puzzleKey)) { listener.cancelNotification(puzzleKey); listener.onNotificationRemoved(sbn); }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Then a touch on its "#": the app whose name starts with a digit comes back into view.
        assertTrue(grid.getFirstVisiblePosition() > 0);
        tapRuler(launcher, '#');
        assertEquals("2048 Puzzle", String.valueOf(((ItemInfo) adapter.getItem(grid.getFirstVisiblePosition())).title));
        assertEquals(0, badge(grid, "2048 Puzzle"));

        View cell = adapter.getView(notes, null, grid);
        cell.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());

        // The first app shown is tapped (it starts; back from it, its icon no longer shows
        // pressed), then a finger is held on it: the long press starts its drag and the main
        // thread comes to rest; let go over a free cell of the home page, the app stays there.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        View puzzle = grid.getChildAt(0);
        int[] at = new int[2];
        puzzle.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            touch(launcher, action, at[0] + puzzle.getWidth() / 2, at[1] + puzzle.getHeight() / 2);
        }
        assertEquals("com.example.puzzle", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, puzzle.getAlpha(), 0f);
        touch(launcher, MotionEvent.ACTION_DOWN, at[0] + puzzle.getWidth() / 2, at[1] + puzzle.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.getDragController().isDragging());
        shadowOf(Looper.getMainLooper()).idle();
        // While it is held, the home screen shows under it and the drawer is out of the way.
        assertTrue(launcher.getWorkspace().isShown());
        assertFalse(launcher.getAppsCustomizeTabHost().isShown());
        CellLayout home = launcher.getWorkspace().getCurrentDropLayout();
        int[] free = dropOnFreeCell(launcher, home);
        assertEquals("2048 Puzzle", ((TextView) home.getChildAt(free[0], free[1])).getText().toString());
        // After the drop the drawer is closed and the home screen shows.
        assertFalse(launcher.getAppsCustomizeTabHost().isShown());
        assertTrue(home.isShown());

        // A swipe up on the home screen opens the drawer again; a swipe up on an app scrolls it. An
        // app is held and let go in place: it goes to the home screen, and the drawer closes again.
        int[] middle = new int[2];
        launcher.getWorkspace().getLocationInWindow(middle);
        middle[0] += launcher.getWorkspace().getWidth() / 2;
        middle[1] += launcher.getWorkspace().getHeight() / 2;
        sTime += 1000;
        long down = sTime;
        for (int i = 0; i < 4; i++) {
            MotionEvent ev = MotionEvent.obtain(down, sTime, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, middle[0], middle[1] + 120 - 80 * i, 0);
            launcher.dispatchTouchEvent(ev);
            ev.recycle();
            sTime += 20;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isAllAppsVisible());
        grid = ((AppsCustomizeCellLayoutVertical) launcher.mAppsCustomizeContent.getChildAt(0)).getAppsCustomizeVerticalContainer();
        // A finger put on the lowest app shown and slid up scrolls the list; no app is picked up.
        int first = grid.getFirstVisiblePosition();
        View low = grid.getChildAt(grid.getChildCount() - 1);
        low.getLocationInWindow(at);
        down = sTime;
        for (int i = 0; i < 12; i++) {
            MotionEvent ev = MotionEvent.obtain(down, sTime, i == 0 ? MotionEvent.ACTION_DOWN : i == 11
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + low.getWidth() / 2, at[1] + 10 - 40 * i, 0);
            launcher.dispatchTouchEvent(ev);
            ev.recycle();
            sTime += 20;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.getDragController().isDragging());
        assertTrue(launcher.getAppsCustomizeTabHost().isShown());
        assertTrue(grid.getFirstVisiblePosition() > first);
        View second = grid.getChildAt(grid.getChildCount() / 2);
        String secondTitle = String.valueOf(((ItemInfo) second.getTag()).title);
        ComponentName secondApp = ((ItemInfo) second.getTag()).getIntent().getComponent();
        second.getLocationInWindow(at);
        touch(launcher, MotionEvent.ACTION_DOWN, at[0] + second.getWidth() / 2, at[1] + second.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(launcher, MotionEvent.ACTION_UP, at[0] + second.getWidth() / 2, at[1] + second.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.getAppsCustomizeTabHost().isShown());
        assertTrue(home.isShown());
        TextView secondIcon = null;
        for (int x = 0; x < home.getCountX(); x++) {
            for (int y = 0; y < home.getCountY(); y++) {
                if (home.getChildAt(x, y) instanceof TextView
                        && secondTitle.equals(((TextView) home.getChildAt(x, y)).getText().toString())) {
                    secondIcon = (TextView) home.getChildAt(x, y);
                }
            }
        }
        assertTrue(secondIcon != null);

        // Back leaves the home screen showing; a tap on each new icon starts its app.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.getAppsCustomizeTabHost().isShown());
        assertTrue(home.isShown());
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        View[] icons = {home.getChildAt(free[0], free[1]), secondIcon};
        ComponentName[] apps = {new ComponentName("com.example.puzzle", "com.example.puzzle.Main"), secondApp};
        for (int i = 0; i < 2; i++) {
            icons[i].getLocationInWindow(at);
            touch(launcher, MotionEvent.ACTION_DOWN, at[0] + icons[i].getWidth() / 2, at[1] + icons[i].getHeight() / 2);
            touch(launcher, MotionEvent.ACTION_UP, at[0] + icons[i].getWidth() / 2, at[1] + icons[i].getHeight() / 2);
            assertEquals(apps[i], shadowOf(launcher).getNextStartedActivity().getComponent());
        }

        // Settings (a swipe down set to "launcher settings") → Desktop → Icon size 130 %, Folder →
        // Icon size 80 %, Dock → 5 icons and Icon size 70 %; back on the home screen the launcher
        // restarts, and is started again: the app put on the home screen above is loaded at the new size.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        controller.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] row : new String[][]{{"desktop", "pref_desktop_icon_scale", "140"},
                {"folder", "pref_folder_icon_scale", "40"}, {"dock", "pref_dock_icons", "2"},
                {"dock", "pref_dock_icon_size", "20"}}) {
            SettingsFromLauncherJobTest.tap(setting.getPreferenceScreen(), row[0]);
            SettingsFromLauncherJobTest.tap((PreferenceScreen) setting.findPreference(row[0]), row[1]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog.getListView() != null) {
                dialog.getListView().performItemClick(null, Integer.parseInt(row[2]), 0);
            } else {
                ((SeekBar) dialog.findViewById(R.id.id_0262)).setProgress(Integer.parseInt(row[2]));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.restart().resume();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        ReflectionHelpers.setField(LauncherAppState.getInstance(launcher), "mDynamicGrid", null);
        launcher = startLauncher().get();
        home = launcher.getWorkspace().getCurrentDropLayout();
        int size = ((BubbleTextView) home.getChildAt(free[0], free[1])).getIcon().getBounds().width();

        // The home page's folder is as large as the apps there, and its name keeps the room of
        // their icons above it (not the folder's own 80 %).
        ViewGroup items = ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
        int folders = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) {
                folders++;
                assertEquals(size, items.getChildAt(i).findViewById(R.id.preview_background).getWidth(), 1);
                BubbleTextView name = items.getChildAt(i).findViewById(R.id.folder_icon_name);
                assertEquals(size, name.getIcon().getBounds().width());
            }
        }
        assertEquals(1, folders);

        // An app dragged from the drawer to a free cell of the home screen takes the home
        // screen's icon size, and one dragged to the dock's new fifth place the dock's. Then an app
        // moved from the dock to the home screen takes the home screen's size, and the app dropped
        // on the home screen, moved into the dock's freed place, the dock's.
        View dial = null;
        for (View v : launcher.getHotseat().getTouchables()) {
            dial = dial == null && v instanceof BubbleTextView ? v : dial;
        }
        CellLayout dock = (CellLayout) dial.getParent().getParent();
        CellLayout[] places = {home, dock};
        int[] sizes = {size, ((BubbleTextView) dial).getIcon().getBounds().width()};
        View[] dropped = new View[4];
        for (int i = 0; i < 4; i++) {
            View app = i == 2 ? dial : dropped[0];
            if (i < 2) {
                GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
                shadowOf(Looper.getMainLooper()).idle();
                grid = ((AppsCustomizeCellLayoutVertical) launcher.mAppsCustomizeContent.getChildAt(0)).getAppsCustomizeVerticalContainer();
                app = grid.getChildAt(i + 1);
            }
            app.getLocationInWindow(at);
            touch(launcher, MotionEvent.ACTION_DOWN, at[0] + app.getWidth() / 2, at[1] + app.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            free = dropOnFreeCell(launcher, places[i % 2]);
            dropped[i] = places[i % 2].getChildAt(free[0], free[1]);
            assertTrue(i < 2 || dropped[i] == app);
            assertEquals(sizes[i % 2], ((BubbleTextView) dropped[i]).getIcon().getBounds().width());
        }
    }

    private static long sTime = android.os.SystemClock.uptimeMillis();

    /** The held app moved over a free cell of the place and let go there; that cell. */
    public static int[] dropOnFreeCell(Launcher launcher, CellLayout place) {
        int[] free = new int[2];
        assertTrue(place.getVacantCell(free));
        int[] at = new int[2];
        place.cellToCenterPoint(free[0], free[1], at);
        int[] origin = new int[2];
        place.getLocationInWindow(origin);
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, origin[0] + at[0], origin[1] + at[1]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return free;
    }

    /** A touch on the launcher's window at (x, y); the events are half a second apart. */
    public static void touch(Launcher launcher, int action, int x, int y) {
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, x, y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
        sTime += 500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
