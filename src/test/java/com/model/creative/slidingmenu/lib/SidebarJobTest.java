package com.model.creative.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.custom.SidebarEditActivity;
import com.model.creative.slidingmenu.custom.SidebarTaboolaNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The side bar's list as SidebarEditActivity edits it is what the side bar builds: with only the
 * news widget left on, the loaded side bar shows its content with the news card and nothing else of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarJobTest {

    @Test
    public void editedListIsWhatTheSideBarBuilds() throws Exception {
        SidebarEditActivity edit = Robolectric.buildActivity(SidebarEditActivity.class).setup().get();
        View root = edit.getWindow().getDecorView();
        for (String name : new String[]{"weather", "clock", "calendar", "recent"}) {
            ((CheckBox) root.findViewWithTag(name)).setChecked(false);
        }
        assertEquals("news", edit.getSharedPreferences("sidebar_pref_name", 0).getString("sidebar_list_cfg", null));
        assertTrue(SidebarLayoutCustom.needsRebuild);

        SidebarLayoutCustom sidebar = new SidebarLayoutCustom(edit, null);
        FrameLayout host = new FrameLayout(edit);
        host.addView(sidebar);
        edit.setContentView(host);
        // As in the launcher, the side bar is in its window before it loads: the background build
        // posts the news card through the attached view.
        ShadowLooper.idleMainLooper();
        sidebar.loadContent();
        for (int i = 0; i < 250 && (sidebar.rootView == null || sidebar.rootView.getParent() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertSame(sidebar, sidebar.rootView.getParent());
        assertEquals(View.VISIBLE, sidebar.rootView.getVisibility());
        assertNull(sidebar.loadingSpinner);
        ViewGroup list = sidebar.rootView.findViewById(R.id.id_042e);
        // The news card and the spacer; built off the main thread, their order is not fixed.
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof SidebarTaboolaNews
                || list.getChildAt(1) instanceof SidebarTaboolaNews);
    }
}
