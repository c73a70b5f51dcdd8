package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineThemeTabView;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.ThemeApplyActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.fragment.ThemeDetailFragment;
import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;
import storetabstest.WallpaperTabScreenTest;

/**
 * From the launcher's store, the mine tab lists the downloaded theme after the built-in ones; it
 * opens the apply screen, which lays itself out once and for all and shows its close and uninstall
 * buttons; its apply saves the theme and
 * tells the launcher, and its uninstall tells the mine tab, which removes the theme's folder, lists
 * the themes again without it, applies the system theme in its place and tells the store's feed.
 * Opened again after another tab, the mine tab holds its four pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MineThemeUninstallTest {

    @Test
    public void mineTabThemeIsAppliedAndUninstalledFromTheApplyScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File ocean = new File(ThemeDataHelper.themeRootDir + "Ocean");
        assertTrue(ocean.mkdirs());
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"]},"
                    + "{\"theme_name\":\"Forest\",\"theme_preview\":[\"http://127.0.0.1:9/f.jpg\"],\"category_name\":[\"latest\"]}]}");
        }

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        store.findViewById(R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        GridView grid = mine.getPages().get(0).findViewById(R.id.themes_tab);
        int count = grid.getAdapter().getCount();
        int last = count - 1;
        // Built-in entries first, then the one theme whose folder exists (Forest is not downloaded).
        assertEquals("Ocean", ((ThemeDataBean) grid.getAdapter().getItem(last)).themeName);
        grid.performItemClick(null, last, last);

        // The apply screen's start ends: its layout listener no longer asks for pass after pass.
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class,
                WallpaperTabScreenTest.next(ThemeApplyActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Its close and uninstall buttons show where they are.
        assertNotNull(((ImageView) apply.findViewById(R.id.iv_close)).getDrawable());
        assertNotNull(((ImageView) apply.findViewById(R.id.detail_uninstall)).getDrawable());
        apply.findViewById(R.id.btn_apply_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.welrovan.theme.Ocean", ThemePrefs.getThemePackageName(app));

        apply.findViewById(R.id.detail_uninstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isFinishing());
        assertFalse(ocean.exists());
        assertEquals(count - 1, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(((ThemeDataBean) grid.getAdapter().getItem(1)).isApply);
        assertEquals("native", ThemePrefs.getThemePackageName(app));
        boolean applied = false;
        boolean uninstalled = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            applied |= (app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())
                    && "com.welrovan.theme.Ocean".equals(sent.getStringExtra("EXTRA_THEME_PKG"));
            uninstalled |= "com.welrovan.themeaction_uninstalled_theme".equals(sent.getAction());
        }
        assertTrue(applied);
        assertTrue(uninstalled);

        // Back on the mine tab after another tab, its pager holds its four pages, no more.
        store.findViewById(R.id.radio_button_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        store.findViewById(R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        assertEquals(4, mine.getBinding().pager.getAdapter().getCount());
    }

    /** Applying a downloaded theme whose wallpaper image cannot be decoded says the wallpaper could not be set. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mineTabThemeWithAnUnreadableWallpaperSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(new File(ThemeDataHelper.themeRootDir + "Ocean").mkdirs());
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "Ocean/wallpaper.jpg")) {
            out.write("not an image");
        }
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"]}]}");
        }
        KKStoreTabHostActivity.start("THEME", RuntimeEnvironment.getApplication(), false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        store.findViewById(R.id.radio_button_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineThemeTabView mine = (MineThemeTabView) ((ThemeDetailFragment) store.getSupportFragmentManager()
                .findFragmentByTag("MINE")).getPages().get(0);
        GridView grid = mine.findViewById(R.id.themes_tab);
        mine.applyTheme(grid.getAdapter().getCount() - 1);
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("The wallpaper could not be set", ShadowToast.getTextOfLatestToast());
    }
}
