/*
 * Seeds page 7 with a folder of 17 apps, sets the open-style preference to "iOS style", starts the
 * Launcher and reads the icon's private Folder by reflection. It checks that the static
 * IS_IOS_FOLDER flag is set, that all 17 apps are bound and that the paged view has two pages. It
 * then opens the folder, checks the scale grows to 1 and snaps to the second page. After the
 * preference is set to "New style" and a new Launcher is built, it checks that the flag is cleared
 * and the apps are bound again. The find helper is also used by the other folder tests.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.Folder;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** A folder in the iOS open style (the setting): the icon on the home screen carries the paged folder with its apps, and a tap opens it on pages of apps; switched back to the default style, it is built in that style again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderStyleTest {

    /**
     * Depth-first over the children of group, not group itself. It descends into a child group
     * before trying later siblings, returns the first instance of type, and returns null if there
     * is none.
     */
    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) {
                T found = find((ViewGroup) v, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(long id, String title, ComponentName cn, long container, int x, int type) {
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

    @Test
    public void anIosStyleFolderHoldsItsApps() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Notes and Clock followed by App 2 to App 16, 17 in all, which is more than one folder
        // page holds.
        String[] apps = new String[17];
        apps[0] = "Notes";
        apps[1] = "Clock";
        for (int i = 2; i < apps.length; i++) apps[i] = "App " + i;
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, "Tools", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        for (int i = 0; i < apps.length; i++) {
            ComponentName cn = new ComponentName("com.example." + i, "com.example." + i + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = apps[i];
            spm.addIntentFilterForActivity(cn, launcherFilter);
            // Each app's folder cellX is its index, all on row 0, with ids 501 to 517.
            save(501L + i, apps[i], cn, 500L, i, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_folder_open_style", "iOS style").commit();

        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        FolderIcon icon = find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class);
        assertNotNull(icon);
        // The open-style setting builds the icon's folder in the iOS style's paged layout with the saved apps bound
        java.lang.reflect.Field f = FolderIcon.class.getDeclaredField("mFolder");
        f.setAccessible(true);
        Folder folder = (Folder) f.get(icon);
        // IS_IOS_FOLDER is a static on Folder, so the style is read from the class rather than
        // from this instance; it is checked again after the switch.
        assertTrue(Folder.IS_IOS_FOLDER);
        List<String> titles = new ArrayList<>();
        for (View v : folder.getItemsInReadingOrder()) {
            titles.add(((BubbleTextView) v).getText().toString());
        }
        assertEquals(17, folder.getItemCount());
        assertTrue(titles.contains("Notes"));
        assertTrue(titles.contains("Clock"));
        // More apps than a page holds: the folder pages, and a swipe shows the second page
        java.lang.reflect.Field p = Folder.class.getDeclaredField("mFolderPagedView");
        p.setAccessible(true);
        com.model.creative.launcher.FolderPagedView pages = (com.model.creative.launcher.FolderPagedView) p.get(folder);
        assertEquals(2, pages.getPageCount());

        // A tap opens it over the home screen: it zooms from the icon to its full size
        launcher.onClick(icon);
        // After 150 ms the folder is already in the drag layer with a positive scale; after one
        // more second its scale is 1 within 0.001.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertTrue(folder.getParent() instanceof com.model.creative.launcher.DragLayer);
        assertTrue(folder.getScaleX() > 0f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1f, folder.getScaleX(), 0.001f);
        pages.snapToPage(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The scroller is stepped twice after the idle, and only then is the current page read.
        pages.computeScroll(); // what a frame's draw does
        pages.computeScroll();
        assertEquals(1, pages.getCurrentPage());

        // Back to the default open style (the setting starts the home screen again): the folder is
        // built in that style's layout with its apps
        launcher.closeFolder();
        // The activity is destroyed before the preference changes, so the new style is in place
        // when the next Launcher is built.
        home.pause().stop().destroy();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_folder_open_style", "New style").commit();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        icon = find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class);
        assertNotNull(icon);
        // The reflected field f is reused on the new icon, so this is the Folder built by the
        // second launcher.
        folder = (Folder) f.get(icon);
        assertFalse(Folder.IS_IOS_FOLDER);
        titles.clear();
        for (View v : folder.getItemsInReadingOrder()) {
            titles.add(((BubbleTextView) v).getText().toString());
        }
        assertTrue(titles.contains("Notes"));
    }
}
