package phstoretest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.welrovan.theme.store.ThemePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.ThemePreviewConfigFragment;
import app.model2.ThemeDataBean;

/**
 * On a theme's preview the icon button opens the icon settings page: its shapes fill pages of
 * eight with one indicator a page, and choosing the first fit option makes the theme fit all icons.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeIconSettingsTest {
    @Test
    public void iconSettingsPageListsShapesAndSetsTheFitOption() {
        ThemeDataBean theme = new ThemeDataBean();
        theme.themeName = "Ocean";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemePreviewActivity.class)
                .putExtra(ThemePreviewActivity.EXTRA_THEME_DATA, theme);
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, open).setup().get();

        preview.binding.iconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = preview.getSupportFragmentManager().findFragmentById(preview.binding.frame.getId());
        ThemePreviewConfigFragment settings = (ThemePreviewConfigFragment) shown;

        // No theme layers: "Default Shape" and 30 named shapes, 8 a page.
        assertEquals(31, settings.getShapeItems().size());
        assertEquals(4, settings.binding.pager.getAdapter().getItemCount());
        assertEquals(4, settings.binding.tabLayout.getChildCount());

        assertFalse(preview.getThemeConfig().isAdapterAllFpp());
        assertTrue(settings.binding.secondRadio.isChecked());
        settings.binding.firstRadio.performClick();
        assertTrue(preview.getThemeConfig().isAdapterAllFpp());
    }
}
