package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.SimpleSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/**
 * An open folder: its name is edited (a name left mid-typing is kept as the Home button closes it), and its menu sorts it by name, adds apps from the picker (home-screen
 * apps move in, the sorted folder places them by name and grows to show them, and they stay in it after a restart) and
 * offers the folder's colour to prime users; its menu opens with a tap on its button, and the picker's Done button reads.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FolderMenuTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ComponentName app(String title) {
        ComponentName cn = new ComponentName("com.example." + title.toLowerCase(), "com.example.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = title;
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, launcherFilter);
        return cn;
    }

    public static void save(long id, String title, ComponentName cn, long container, int x, int type) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", title);
        if (cn != null) item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", container);
        item.put("screen", 7L);
        item.put("cellX", x);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", type);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    /** A tap on the view through the launcher's window. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the folder's menu button, then the menu's entry of this id; gives back the label its row shows. */
    static String menu(Folder folder, int id) throws Exception {
        SimpleSpinner spinner = (SimpleSpinner) folder.findViewById(R.id.folder_more_action);
        tap(spinner);
        java.lang.reflect.Field f = SimpleSpinner.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        ListView list = ((ListPopupWindow) f.get(spinner)).getListView();
        // Every row shows its whole label inside the popup.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.title);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(label.getGlobalVisibleRect(shown) && shown.width() == label.getWidth() && shown.height() == label.getHeight());
            assertTrue(label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.model.creative.launcher.widget.SimpleDropDownAdapter.DropDownItem) list.getAdapter().getItem(i)).id == id) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString();
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** The folder's app names as the user reads them: row by row, left to right. */
    private static ArrayList<String> shown(Folder folder) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ArrayList<View> icons = new ArrayList<>();
        ShortcutAndWidgetContainer cells = folder.mContent.getShortcutsAndWidgets();
        for (int i = 0; i < cells.getChildCount(); i++) icons.add(cells.getChildAt(i));
        icons.sort((a, b) -> a.getTop() != b.getTop() ? a.getTop() - b.getTop() : a.getLeft() - b.getLeft());
        ArrayList<String> names = new ArrayList<>();
        for (View v : icons) names.add(((android.widget.TextView) v).getText().toString());
        return names;
    }

    @Test
    public void aFolderIsRenamedSortedAndGetsApps() throws Exception {
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        String[] names = {"Zed", "Alpha", "Mid"};
        ArrayList<ComponentName> inFolder = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            inFolder.add(app(names[i]));
            save(501L + i, names[i], inFolder.get(i), 500L, i, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        ComponentName extra = app("Notes");
        // Two apps of the home screen, beside the folder
        ComponentName maps = app("Maps"), mail = app("Mail");
        save(510L, "Maps", maps, LauncherSettings.Favorites.CONTAINER_DESKTOP, 1, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        save(511L, "Mail", mail, LauncherSettings.Favorites.CONTAINER_DESKTOP, 2, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        // The user has rated the app, so the rate prompt stays away
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();

        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();
        FolderInfo info = Launcher.sFolders.get(500L);
        FolderIcon icon = null;
        for (int i = 0; i < launcher.getWorkspace().getScreenWithId(7L).getShortcutsAndWidgets().getChildCount(); i++) {
            View v = launcher.getWorkspace().getScreenWithId(7L).getShortcutsAndWidgets().getChildAt(i);
            if (v.getTag() == info) icon = (FolderIcon) v;
        }
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Folder folder = icon.mFolder;
        assertTrue(folder.getParent() instanceof DragLayer);
        // The first open's hint goes with its button.
        View cling = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        tap(((android.view.ViewGroup) ((Cling) cling).getChildAt(0)).getChildAt(2));

        // The default name shows as the name field's hint
        assertEquals("", folder.mFolderName.getText().toString());
        assertEquals("Unnamed folder", String.valueOf(folder.mFolderName.getHint()));

        // The name: typed, then done on the keyboard
        folder.mFolderName.setText("Work");
        folder.mFolderName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Work", info.title.toString());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=500 AND title='Work'", null, null)) {
            assertEquals(1, c.getCount());
        }
        // A name typed into the tapped name field, then the Home button: the folder closes with that name, also when reopened
        tap(folder.mFolderName);
        folder.mFolderName.setText("Games");
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle();
        assertTrue(folder.getParent() == null);
        assertEquals("Games", icon.mFolderName.getText().toString());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=500 AND title='Games'", null, null)) {
            assertEquals(1, c.getCount());
        }
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Games", folder.mFolderName.getText().toString());

        // Sort (menu item 1): the apps are saved in name order, and the folder stays sorted
        assertEquals("Auto arrange", menu(folder, 1));
        idle();
        ArrayList<String> sorted = new ArrayList<>();
        for (ShortcutInfo item : info.contents) sorted.add(item.title.toString());
        assertEquals(java.util.Arrays.asList("Alpha", "Mid", "Zed"), sorted);
        ArrayList<String> saved = new ArrayList<>();
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=500", null, "cellY, cellX")) {
            while (c.moveToNext()) saved.add(c.getString(c.getColumnIndexOrThrow("title")));
        }
        assertEquals(sorted, saved);
        assertTrue(SettingData.getFolderSortSet(launcher).contains("500"));
        // The open folder shows them A-Z at once, and again when it is closed and opened
        assertEquals(sorted, shown(folder));
        launcher.closeFolder();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(folder.getParent() == null);
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        folder = icon.mFolder;
        assertTrue(folder.getParent() instanceof DragLayer);
        assertEquals(sorted, shown(folder));

        // Add apps (menu item 0): the picker starts with the folder's apps chosen; its result fills the folder
        int oneRow = folder.getHeight();
        assertEquals("Add apps", menu(folder, 0));
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(34, started.requestCode);
        // The picker's Done button reads on its ground.
        android.widget.Button done = Robolectric.buildActivity(ABCChoseAppsActivity.class, started.intent).setup().get()
                .findViewById(R.id.done);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(done.getWidth(), done.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        done.draw(new android.graphics.Canvas(shot));
        double ratio = androidx.core.graphics.ColorUtils.calculateContrast(done.getCurrentTextColor(),
                shot.getPixel(done.getWidth() / 10, done.getHeight() / 2));
        assertTrue("Done at " + ratio + ":1", ratio >= 4.5);
        inFolder.add(extra);
        inFolder.add(maps);
        inFolder.add(mail);
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_key_apps", inFolder));
        idle();
        assertEquals(6, info.contents.size());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=500", null, null)) {
            assertEquals(6, c.getCount());
        }
        // The open folder, kept A-Z, places them by name and grows to its new row: every app shows in full, its label too
        assertEquals(java.util.Arrays.asList("Alpha", "Mail", "Maps", "Mid", "Notes", "Zed"), shown(folder));
        assertTrue(folder.getHeight() > oneRow);
        ShortcutAndWidgetContainer cells = folder.mContent.getShortcutsAndWidgets();
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.widget.TextView app = (android.widget.TextView) cells.getChildAt(i);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(app.getText().toString(), app.getGlobalVisibleRect(seen)
                    && seen.width() == app.getWidth() && seen.height() == app.getHeight());
        }
        // Maps and Mail left the home screen for the folder
        assertEquals(0, desktopViews(launcher, maps, mail));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id IN (510, 511)", null, null)) {
            assertEquals(0, c.getCount());
        }

        // Folder color (menu item 2): a prime feature, so an unpaid user is shown the prime screen
        assertEquals("Folder color", menu(folder, 2));
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // After a restart the folder holds all six apps, and Maps and Mail stay off the home screen
        home.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        FolderInfo kept = Launcher.sFolders.get(500L);
        assertTrue(kept != info);
        ArrayList<String> keptNames = new ArrayList<>();
        for (ShortcutInfo item : kept.contents) keptNames.add(item.title.toString());
        keptNames.sort(null);
        assertEquals(java.util.Arrays.asList("Alpha", "Mail", "Maps", "Mid", "Notes", "Zed"), keptNames);
        assertEquals(0, desktopViews(launcher, maps, mail));
    }

    /** How many icons of these apps the home screen and the dock show outside folders. */
    private static int desktopViews(Launcher launcher, ComponentName... apps) {
        int[] count = new int[1];
        java.util.List<ComponentName> those = java.util.Arrays.asList(apps);
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof ShortcutInfo && item.getIntent() != null
                    && those.contains(item.getIntent().getComponent())) count[0]++;
        });
        return count[0];
    }
}
