package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.ThemeApplyActivity;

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
 * The apply screen's uninstall tells the store's mine tab, which removes the downloaded theme's
 * folder, lists the themes again without it and tells the store's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class MineThemeUninstallTest {

    @Test
    public void uninstallRemovesTheDownloadedThemeFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File ocean = new File(ThemeDataHelper.themeRootDir + "Ocean");
        assertTrue(ocean.mkdirs());
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"]}]}");
        }

        KKStoreTabHostActivity.start("MINE", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        GridView grid = mine.getPages().get(0).findViewById(R.id.themes_tab);
        int count = grid.getAdapter().getCount();
        int last = count - 1;
        ThemeDataBean theme = (ThemeDataBean) grid.getAdapter().getItem(last);
        assertEquals("Ocean", theme.themeName);

        Intent open = new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme).putExtra("position", last);
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();
        apply.findViewById(R.id.detail_uninstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(apply.isFinishing());
        assertFalse(ocean.exists());
        assertEquals(count - 1, grid.getAdapter().getCount());
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.welrovan.themeaction_uninstalled_theme".equals(sent.getAction());
        }
        assertTrue(told);
    }
}
