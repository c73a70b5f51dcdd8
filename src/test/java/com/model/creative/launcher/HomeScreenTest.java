/*
 * Checks that an app shortcut saved straight into the launcher's provider is loaded onto its page
 * and can be launched. The package manager is first given a launcher activity, and the provider
 * gets a screen row and a desktop item that points at it. A Launcher activity is then built and
 * both loopers are drained so the load is bound. The test finds the icon by its label, checks its
 * cell and the drawable it shows, and clicks it to read the started intent. All setup goes through
 * the one application's package manager and content resolver, so it must happen before the
 * activity is built.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** The home screen shows the item database's pages and items with their apps' icons; tapping an icon starts its app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * Depth-first search through nested view groups that returns the first BubbleTextView whose
     * text equals the title, or null if none does; recursion reaches icons held inside child
     * containers of the page.
     */
    private static BubbleTextView findIcon(ViewGroup group, CharSequence title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof BubbleTextView && title.equals(((BubbleTextView) v).getText().toString())) {
                return (BubbleTextView) v;
            }
            if (v instanceof ViewGroup) {
                BubbleTextView found = findIcon((ViewGroup) v, title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theSavedItemShowsOnItsPageAndATapStartsItsApp() {
        // An installed app with a launcher activity
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The returned ActivityInfo's non-localized label becomes the app's title, so the loaded
        // item and the icon text read "Notes".
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Notes";
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a MAIN/LAUNCHER filter the activity would not resolve as a launchable app.
        spm.addIntentFilterForActivity(cn, launcherFilter);

        // Its shortcut saved on the second page, at cell (1, 2)
        ContentValues screen = new ContentValues();
        // The item's "screen" column below must hold this same _id (7) for the loader to place it
        // on this page.
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        // Both rows are inserted before the activity is built, so the first load already sees
        // them.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ContentValues item = new ContentValues();
        item.put("_id", 1000L);
        item.put("title", "Notes");
        // The item stores the launch intent as a URI string; the click later must start exactly
        // component cn, which this intent names.
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        // A desktop container places the item on a workspace page.
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 2);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained before the main looper, so whatever the worker's load posts
        // to the main thread is run by the second idle call.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The page is looked up by the screen id inserted above, not by its position.
        CellLayout page = launcher.getWorkspace().getScreenWithId(7L);
        assertNotNull(page);
        BubbleTextView icon = findIcon(page, "Notes");
        assertNotNull(icon);
        // The cell in the layout params must match the saved cellX 1 and cellY 2.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(1, lp.cellX);
        assertEquals(2, lp.cellY);
        // The icon shows the app's (default) icon at the grid's icon size above its label
        Drawable drawable = icon.getCompoundDrawables()[1];
        int size = launcher.getDeviceProfile().iconSizePx;
        assertTrue(size > 0);
        assertEquals(icon.getIcon(), drawable);
        // The loose bound allows scaling: with an icon size of 48 px, any drawn width above 24 px
        // passes.
        assertTrue(drawable.getBounds().width() > size / 2);
        // With native graphics the drawable really paints, so a non-transparent centre pixel shows
        // an icon image was drawn rather than an empty drawable.
        Bitmap drawn = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) > 0);

        icon.performClick();
        // The shadow records each started intent; the next one is taken here.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(cn, started.getComponent());
    }
}
