/*
 * Runs the toolbox activity under Robolectric and checks what it shows and what it returns. It
 * first writes cached theme and wallpaper config files, then opens the toolbox and checks its
 * title and the sizes of its two lists. Running the launcher's start-up task then makes the open
 * toolbox add a theme panel and a wallpaper panel as the container's last two children. Clicking a
 * tool, and later a theme tile in a fresh toolbox, must finish the activity with a result naming
 * what was picked. The config files must exist before the start-up task runs, and each list must
 * be laid out before its children are clicked.
 */
package com.welrovan.toolboxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppInit;
import app.util.ThemeDataHelper;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.StartupRunnable;
import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ToolboxActivityTest {

    /**
     * Measures the view at a fixed width of 480 px with unbounded height, then lays it out at the
     * measured height, so a RecyclerView creates its rows; without this, getChildAt(0) would
     * return null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    private static void write(String path, String text) throws Exception {
        File file = new File(path);
        // Creates any missing directories under the root so the FileWriter can open the file;
        // directories that already exist are left as they are.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void showsToolsThemesAndWallpapersAndReturnsWhatIsPicked() throws Exception {
        // The cached theme and wallpaper configs the launcher's start-up task reads.
        write(ThemeDataHelper.themeRootDir + "theme_config_new2", "{\"themes\":[{\"theme_name\":\"Neon\","
                + "\"theme_like\":5,\"theme_preview\":[\"http://127.0.0.1:1/neon.png\"],"
                + "\"category_name\":[\"Latest\"],\"tag_category\":[\"Neon\"]}]}");
        // Of these two wallpapers, the test later expects only one in the wallpaper panel.
        write(AppInit.rootDir + AppInit.WALLPAPER_CONFIG_FILE, "{\"wallpapers\":[{\"name\":\"Sea\","
                + "\"thumb_uri\":\"http://127.0.0.1:1/sea.png\",\"is_latest\":true},{\"name\":\"Old\"}]}");

        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        assertEquals("Toolbox", toolbox.binding.toolbar.getTitle());
        assertEquals(6, toolbox.binding.list.getAdapter().getItemCount());
        assertEquals(3, toolbox.binding.secondaryList.getAdapter().getItemCount());
        ViewGroup container = toolbox.binding.container;
        // Counted before the start-up task, so the check below sees only the panels it adds.
        int panels = container.getChildCount();
        // The start-up task fills the lists and tells the open toolbox, which adds both panels.
        new StartupRunnable(Robolectric.buildActivity(Launcher.class).get(), 1).run();
        // Runs what the start-up task posted to the main thread before the panels are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panels + 2, container.getChildCount());
        // The panels are found by position: the theme panel is second to last and the wallpaper
        // panel is last.
        ToolboxThemeView themes = (ToolboxThemeView) container.getChildAt(container.getChildCount() - 2);
        ToolboxWallpaperView wallpapers = (ToolboxWallpaperView) container.getChildAt(container.getChildCount() - 1);
        // The latest theme, listed once though it is also among the most liked.
        assertEquals(1, themes.getThemeItems().size());
        assertEquals(1, wallpapers.getWallpaperItems().size());

        // A tool returns its key.
        layout(toolbox.binding.list);
        View firstTool = toolbox.binding.list.getChildAt(0);
        ((View) firstTool.findViewById(R.id.id_0861).getParent()).performClick();
        assertTrue(toolbox.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(toolbox).getResultCode());
        assertEquals("apps_manager", shadowOf(toolbox).getResultIntent().getStringExtra("toolbox_uri"));

        // A theme tile returns the theme.
        toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        // The panels are read right after setup here, with no second run of the start-up task.
        container = toolbox.binding.container;
        themes = (ToolboxThemeView) container.getChildAt(container.getChildCount() - 2);
        RecyclerView themeList = themes.findViewById(R.id.id_082d);
        layout(themeList);
        themeList.getChildAt(0).performClick();
        // The picked tile's theme name comes back in the theme_item extra.
        assertEquals("Neon", shadowOf(toolbox).getResultIntent().getStringExtra("theme_item"));
    }
}
