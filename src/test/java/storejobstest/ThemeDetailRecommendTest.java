/*
 * Robolectric test that writes a theme config of four entries and makes a folder for one of them
 * so it counts as downloaded. It then opens the detail screen for a blue theme and polls until its
 * recommendation list holds two items. It checks their order and that tapping the first starts
 * another detail screen carrying that theme.
 */
package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.ThemeDetailActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;

/**
 * A theme's detail, as the store's feed opens it, recommends the config's themes of its own
 * categories first, then others; neither itself nor a downloaded theme. A recommendation opens
 * its own detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailRecommendTest {

    @Test
    public void detailRecommendsThemesOfItsCategoriesFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String root = ThemeDataHelper.themeRootDir;
        // The Lake folder marks Lake as downloaded, so it is left out although it shares Ocean's
        // Blue category.
        new File(root + "Lake").mkdirs();
        try (FileWriter out = new FileWriter(root + "theme_config_new2")) {
            // Sky gives Blue only under "tag_category", yet the test expects it first, so that key
            // counts as a category match.
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"category_name\":[\"Blue\"]},"
                    + "{\"theme_name\":\"Forest\",\"category_name\":[\"Green\"]},"
                    + "{\"theme_name\":\"Lake\",\"category_name\":[\"Blue\"]},"
                    + "{\"theme_name\":\"Sky\",\"tag_category\":[\"Blue\"]}]}");
        }
        ThemeDataBean ocean = new ThemeDataBean();
        ocean.themeName = "Ocean";
        ocean.themePackageName = "com.welrovan.theme.Ocean";
        ocean.imgFilePath = root;
        ocean.categoryTags.add("Blue");

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("theme_data", ocean)).setup().get();
        RecyclerView list = detail.binding.recyclerView;
        // The list fills later, so this allows up to 150 rounds of idling plus 20 ms sleeps, about
        // 3 s.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Of the four themes, Ocean is the shown theme and Lake is downloaded, which leaves Sky,
        // sharing Blue, ahead of Forest in Green.
        assertEquals("Sky", detail.getRecommendations().get(0).themeName);
        assertEquals("Forest", detail.getRecommendations().get(1).themeName);

        // Without a measure and layout the list has no bound views, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sky", ((ThemeDataBean) next.getSerializableExtra("theme_data")).themeName);
    }
}
