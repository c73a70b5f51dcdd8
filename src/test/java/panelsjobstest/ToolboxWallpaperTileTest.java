/*
 * Writes a one-entry wallpaper JSON named "Sea" to the path AppInit builds. It then drives the
 * launcher and ToolboxActivity together: the launcher starts the toolbox for a result, Robolectric
 * builds the toolbox from that recorded intent, and the result is handed back by hand. The first
 * test clicks the first wallpaper tile, then checks the returned name and the store intent the
 * launcher starts. The second opens and destroys the toolbox twice and checks each time that the
 * wallpaper view exists. Both tests share the static ToolboxActivity.wallpaperItems, which the
 * second test clears first.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppInit;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.StartupRunnable;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

/** A wallpaper tile of the toolbox returns its wallpaper; the launcher then opens the store's wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxWallpaperTileTest {

    /**
     * Searches depth-first in child order and returns the first view, v itself included, that is
     * an instance of type. It returns null if no view matches.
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
    public void wallpaperTileOpensTheStoreWallpapers() throws Exception {
        // rootDir and WALLPAPER_CONFIG_FILE are joined as plain strings, so the file lands
        // wherever that text points.
        File config = new File(AppInit.rootDir + AppInit.WALLPAPER_CONFIG_FILE);
        // Creates any missing parent folders, since FileWriter cannot create them.
        config.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(config)) {
            out.write("{\"wallpapers\":[{\"name\":\"Sea\",\"thumb_uri\":\"http://127.0.0.1:1/sea.png\",\"is_latest\":true}]}");
        }
        // Only constructed, with no lifecycle run; the shadow records startActivityForResult
        // instead of launching anything.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        // Reads the private request code through reflection, so the result handed back later
        // matches what the launcher expects.
        int request = ReflectionHelpers.getStaticField(Launcher.class, "REQUEST_TOOLBOX");
        launcher.startActivityForResult(new Intent(launcher, ToolboxActivity.class), request);
        // This recorded intent builds the toolbox and is later given to receiveResult to pair the
        // result with the request.
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class, started).setup().get();
        // Runs StartupRunnable directly on the test thread, then idles the main looper so the
        // tasks it posted run before the views are searched.
        new StartupRunnable(launcher, 1).run();
        shadowOf(Looper.getMainLooper()).idle();

        ToolboxWallpaperView wallpapers = find(toolbox.binding.container, ToolboxWallpaperView.class);
        assertNotNull(wallpapers);
        RecyclerView list = find(wallpapers, RecyclerView.class);
        // RecyclerView creates its child views only during layout; without the measure and layout
        // steps, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The config holds only one entry, so the first child is the "Sea" tile.
        list.getChildAt(0).performClick();
        assertEquals("Sea", shadowOf(toolbox).getResultIntent().getStringExtra("wallpaper_item"));

        // Delivers the toolbox's result code and data to the launcher as the answer to the
        // recorded request.
        shadowOf(launcher).receiveResult(started, shadowOf(toolbox).getResultCode(), shadowOf(toolbox).getResultIntent());
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("WALLPAPER", store.getStringExtra(KKStoreTabHostActivity.EXTRA_TAB));
    }

    @Test
    public void reopenedFromTheLauncherTheToolboxStillShowsItsWallpapers() throws Exception {
        File config = new File(AppInit.rootDir + AppInit.WALLPAPER_CONFIG_FILE);
        config.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(config)) {
            out.write("{\"wallpapers\":[{\"name\":\"Sea\",\"thumb_uri\":\"http://127.0.0.1:1/sea.png\",\"is_latest\":true}]}");
        }
        // Clearing the static list makes the wait below notice loading by this launcher rather
        // than a list left over from the other test.
        ToolboxActivity.wallpaperItems.clear();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Polls at most 300 times at 10 ms, about 3 seconds, for the list to fill; the test goes
        // on even if it stays empty.
        for (int i = 0; i < 300 && ToolboxActivity.wallpaperItems.isEmpty(); i++) Thread.sleep(10);
        int request = ReflectionHelpers.getStaticField(Launcher.class, "REQUEST_TOOLBOX");
        // Opened, closed and opened again, the toolbox still shows its wallpaper row.
        for (int open = 0; open < 2; open++) {
            launcher.startActivityForResult(new Intent(launcher, ToolboxActivity.class), request);
            ActivityController<ToolboxActivity> toolbox = Robolectric.buildActivity(ToolboxActivity.class,
                    shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
            assertNotNull(find(toolbox.get().binding.container, ToolboxWallpaperView.class));
            // Ends the lifecycle fully, so the second pass opens a new toolbox after the first one
            // was destroyed.
            toolbox.pause().stop().destroy();
        }
    }
}
