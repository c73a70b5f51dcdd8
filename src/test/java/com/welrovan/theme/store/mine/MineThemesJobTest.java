package com.welrovan.theme.store.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.ThemePreviewActivity;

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
import prefs.ThemePrefs;

/**
 * The store's mine tab lists the downloaded theme (a config theme whose folder is on disk) after
 * the built-in ones; a tap opens its preview, whose apply saves the theme and tells the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MineThemesJobTest {
    @Test
    public void mineTabListsTheDownloadedThemeAndAppliesIt() throws Exception {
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
        grid.performItemClick(null, last, last);
        Intent opened = shadowOf(store).getNextStartedActivity();
        if (opened == null) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ThemePreviewActivity.class.getName(), opened.getComponent().getClassName());

        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, opened).setup().get();
        preview.binding.footerText.performClick();
        assertEquals("com.welrovan.theme.Ocean", ThemePrefs.getThemePackageName(app));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= (app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())
                    && "com.welrovan.theme.Ocean".equals(sent.getStringExtra("EXTRA_THEME_PKG"));
        }
        assertTrue(told);
        assertTrue(preview.isFinishing());
    }
}
