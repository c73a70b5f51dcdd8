/*
 * Seeds the provider with page 7, a desktop folder holding two apps and a dock folder holding two
 * apps, registers those apps, and starts the Launcher. Through the desktop folder's quick menu it
 * picks Resize and then the expand entry. It checks that the icon holds a FolderExpandLayout and
 * spans 2×2 cells, both before and after the activity is destroyed and rebuilt. Last it opens the
 * dock folder's quick menu and checks that no Resize row appears. The helpers restart the launcher
 * with both loopers drained and search views by class and text.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderExpandLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import edititemtest.EditItemInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A home folder's quick action Resize › Expand 3 × 3 shows its apps in a 2×2 box, also after a restart;
 * a dock folder's quick actions have no Resize (the dock has one row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderExpandTest {

    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // The worker looper is drained before the main one, so the model's queued loading runs
        // first and whatever it posts to the main thread is dispatched next. The one-second idle
        // lets timed posts and animations finish.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * cls and, when text is non-null, whose text equals it. A non-null text casts to TextView, so
     * it only suits TextView classes. Returns null when nothing matches.
     */
    private static View find(View v, Class<?> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The folder on page 7 is expanded: it shows its apps' box and takes 2×2 cells. */
    private static void assertExpanded(Launcher launcher) {
        // Returns the first FolderIcon in child order; page 7 holds only the one seeded folder, so
        // that is the folder under test.
        FolderIcon icon = (FolderIcon) find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class, null);
        assertTrue(find(icon, FolderExpandLayout.class, null) != null);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(2, lp.cellHSpan);
        assertEquals(2, lp.cellVSpan);
    }

    @Test
    public void anExpandedFolderStaysExpandedAfterARestart() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        // The page row with id 7 is inserted so that the items below, which name screen 7, have a
        // page to be placed on.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ContentValues item = new ContentValues();
        item.put("_id", 500L);
        item.put("title", "Tools");
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", 2); // a folder
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        // A folder in the dock's last cell, in the place of the default layout's Camera
        RuntimeEnvironment.getApplication().getContentResolver().delete(LauncherSettings.Favorites.CONTENT_URI,
                "container=-101 AND cellX=3", null);
        // The same ContentValues is reused and only these keys are overwritten, so spanX, spanY
        // and itemType 2 carry over from the desktop folder.
        item.put("_id", 510L);
        item.put("title", "Dock tools");
        item.put("container", LauncherSettings.Favorites.CONTAINER_HOTSEAT);
        item.put("screen", 3L);
        item.put("cellX", 3);
        item.put("cellY", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        // Apps 0 and 1 go into folder 500 and apps 2 and 3 into dock folder 510, each at cellX i %
        // 2 (0 or 1). The screen key still holds 3 from the dock folder row, and itemType is
        // overwritten with the application type.
        for (int i = 0; i < 4; i++) {
            ComponentName cn = new ComponentName("com.example." + i, "com.example." + i + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
            item.put("_id", 600L + i);
            item.put("title", "App " + i);
            item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
            item.put("container", i < 2 ? 500L : 510L);
            item.put("cellX", i % 2);
            item.put("cellY", 0);
            item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        // A finger is on the screen, so views are in touch mode, where a long press starts a drag
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> home = start();
        Launcher launcher = home.get();

        // Long press on the folder, Resize, Expand 3 × 3
        View folder = find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class, null);
        ((View) EditItemInfoTest.quickRow(launcher, folder, "Resize").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(sizes, TextView.class, "Expand 3 × 3").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        assertExpanded(launcher);

        // The second assertExpanded runs on a new Launcher instance, so the 2×2 expanded state
        // must outlast the destroyed activity.
        home.pause().stop().destroy();
        launcher = start().get();
        assertExpanded(launcher);

        // The dock folder's popup offers no Resize
        View dockFolder = find(launcher.getHotseat(), FolderIcon.class, null);
        assertEquals("Dock tools", ((com.model.creative.launcher.ItemInfo) dockFolder.getTag()).title.toString());
        // The popup is opened through its Remove row, which the dock folder does have. Searching
        // from that row's root view covers the whole popup when looking for a Resize label.
        View remove = EditItemInfoTest.quickRow(launcher, dockFolder, "Remove");
        assertNull(find(remove.getRootView(), TextView.class, "Resize"));
    }
}
