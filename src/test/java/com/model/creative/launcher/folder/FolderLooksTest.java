/*
 * Seeds page 7 with a folder of three apps at cell 0 and three desktop apps in cells 1 to 3, then
 * starts the Launcher with native graphics. It cycles the preview-style preference through seven
 * values and checks the reported style index after each draw. It then opens the folder, clears the
 * first-open hint, renders the drag layer over a magenta fill and checks that the sampled pixels
 * inside the folder are opaque and not magenta. Last it expands the icon and checks the 2×2 span,
 * the FolderExpandLayout child and the hidden preview background.
 */
package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Cling;
import com.model.creative.launcher.Folder;
import com.model.creative.launcher.FolderExpandLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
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

/** A folder icon draws its apps in each of the seven preview styles of the setting, opens on a ground that hides the page behind, and expands into the folder widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderLooksTest {

    /**
     * Inserts one favorites row on screen 7, row 0, with a 1×1 span. A null component leaves out
     * the intent column, as for the folder row, whose type is passed as 2.
     */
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
    public void previewStylesAndTheExpandedFolder() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, "Tools", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        for (int i = 0; i < 3; i++) {
            ComponentName cn = new ComponentName("com.example." + i, "com.example." + i + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = "App " + i;
            spm.addIntentFilterForActivity(cn, launcherFilter);
            // App i goes into folder 500 at folder cell i, with ids 501 to 503.
            save(501L + i, "App " + i, cn, 500L, i, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
            ComponentName page = new ComponentName("com.example.page" + i, "com.example.page" + i + ".Main");
            spm.addActivityIfNotPresent(page).nonLocalizedLabel = "Page " + i;
            spm.addIntentFilterForActivity(page, launcherFilter);
            // Page app i sits on the desktop at cell i + 1 (ids 511 to 513), so cells 1 to 3 of
            // row 0 hold apps and labels that the opened folder lies over.
            save(511L + i, "Page " + i, page, LauncherSettings.Favorites.CONTAINER_DESKTOP, i + 1, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        FolderIcon icon = FolderStyleTest.find(launcher.getWorkspace().getScreenWithId(7L), FolderIcon.class);
        assertNotNull(icon);

        // Each style of the setting picks its drawing of the preview at the next draw
        String[] styles = {"stack", "fan", "grid2", "grid2x3", "grid3", "line", "clip"};
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < styles.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                    .putString("pref_key_folder_preview_style", styles[i]).commit();
            icon.draw(canvas);
            // Each name's position in styles is the value getStyle must report after the draw,
            // e.g. "grid2" at index 2 gives 2, so the array order is part of the check.
            assertEquals(i, icon.mPreviewProvider.getStyle());
        }

        // Opened over the page's app: it draws on an opaque ground, so the app and its label behind do not show through
        launcher.onClick(icon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Clicks the first Button inside the Cling in the drag layer, so the screenshot below is
        // taken after the hint has been answered.
        FolderStyleTest.find(FolderStyleTest.find(launcher.getDragLayer(), Cling.class), Button.class).performClick(); // the first open's hint: OK
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Folder folder = launcher.getWorkspace().getOpenFolder();
        Bitmap shot = Bitmap.createBitmap(launcher.getDragLayer().getWidth(), launcher.getDragLayer().getHeight(), Bitmap.Config.ARGB_8888);
        // Pixels the drag layer leaves undrawn keep the magenta fill, and translucent ones blend
        // with it, so each case fails one of the two checks below.
        shot.eraseColor(Color.MAGENTA);
        launcher.getDragLayer().draw(new Canvas(shot));
        // Samples every fourth pixel, starting 2 px inside each edge of the folder's bounds, so
        // the folder's outermost edge pixels are not checked.
        for (int x = folder.getLeft() + 2; x < folder.getRight() - 2; x += 4) {
            for (int y = folder.getTop() + 2; y < folder.getBottom() - 2; y += 4) {
                assertEquals(0xff, Color.alpha(shot.getPixel(x, y)));
                assertNotEquals(Color.MAGENTA, shot.getPixel(x, y));
            }
        }
        launcher.closeFolder();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Expanded: the folder takes 2 x 2 cells and shows its apps in the folder widget
        icon.expandFolder(0);
        shadowOf(Looper.getMainLooper()).idle();
        FolderInfo info = (FolderInfo) icon.getTag();
        assertEquals(2, info.spanX);
        assertEquals(2, info.spanY);
        FolderExpandLayout expanded = FolderStyleTest.find(icon, FolderExpandLayout.class);
        assertNotNull(expanded);
        assertEquals(View.INVISIBLE, icon.findViewById(com.model.creative.launcher.R.id.preview_background).getVisibility());
    }
}
