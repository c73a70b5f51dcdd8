package com.welrovan.theme.store.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.GridView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.ThemeDetailFragment;
import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;

/**
 * The store's mine tab lists the downloaded theme (a config theme whose folder is on disk) after
 * the built-in ones (MineThemeUninstallTest applies and uninstalls it from there).
 */
@RunWith(RobolectricTestRunner.class)
public class MineThemesJobTest {
    @Test
    public void mineTabListsTheDownloadedTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String root = ThemeDataHelper.themeRootDir;
        assertTrue(new File(root + "Ocean").mkdirs());
        try (FileWriter out = new FileWriter(root + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"]},"
                    + "{\"theme_name\":\"Forest\",\"theme_preview\":[\"http://127.0.0.1:9/f.jpg\"],\"category_name\":[\"latest\"]}]}");
        }

        KKStoreTabHostActivity.start("MINE", app, true, 1);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        // Opened from settings on page 1 of the mine tab.
        assertEquals(1, mine.getBinding().pager.getCurrentItem());
        GridView grid = mine.getPages().get(0).findViewById(R.id.themes_tab);

        // Built-in entries first, then the one theme whose folder exists (Forest is not downloaded).
        int last = grid.getAdapter().getCount() - 1;
        assertEquals("Ocean", ((ThemeDataBean) grid.getAdapter().getItem(last)).themeName);
    }
}
