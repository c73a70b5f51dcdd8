package com.welrovan.toolboxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolboxActivityTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    @Test
    public void showsToolsThemesAndWallpapersAndReturnsWhatIsPicked() {
        // What StartupRunnable fills before the toolbox opens.
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("Neon", "http://127.0.0.1:1/neon.png"));
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("More", "http://127.0.0.1:1/more.png"));
        ToolboxActivity.wallpaperItems.add(new ToolboxWallpaperView.WallpaperItem2("Sea", "http://127.0.0.1:1/sea.png"));

        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        assertEquals("Toolbox", toolbox.binding.toolbar.getTitle());
        assertEquals(6, toolbox.binding.list.getAdapter().getItemCount());
        assertEquals(3, toolbox.binding.secondaryList.getAdapter().getItemCount());
        ViewGroup container = toolbox.binding.container;
        ToolboxThemeView themes = (ToolboxThemeView) container.getChildAt(container.getChildCount() - 2);
        ToolboxWallpaperView wallpapers = (ToolboxWallpaperView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(2, themes.getThemeItems().size());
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
        container = toolbox.binding.container;
        themes = (ToolboxThemeView) container.getChildAt(container.getChildCount() - 2);
        RecyclerView themeList = themes.findViewById(R.id.id_082d);
        layout(themeList);
        themeList.getChildAt(0).performClick();
        assertEquals("Neon", shadowOf(toolbox).getResultIntent().getStringExtra("theme_item"));
    }
}
