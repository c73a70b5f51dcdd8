package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.welrovan.theme.store.ThemePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.ThemePreviewConfigFragment;
import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;

/**
 * On a theme's preview the icon button opens the icon settings page: its shapes fill pages of
 * eight with one indicator a page, its sections and choices are labelled, and choosing the first fit
 * option makes the theme fit all icons.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeIconSettingsTest {
    /** A theme's preview, its icon button tapped: the icon settings page it shows. */
    private static ThemePreviewConfigFragment openIconSettings() {
        ThemeDataBean theme = new ThemeDataBean();
        theme.themeName = "Ocean";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemePreviewActivity.class)
                .putExtra(ThemePreviewActivity.EXTRA_THEME_DATA, theme);
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, open).setup().get();
        preview.binding.iconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ThemePreviewConfigFragment) preview.getSupportFragmentManager().findFragmentById(preview.binding.frame.getId());
    }

    /** The colour a page indicator draws in its present state. */
    private static int colourOf(android.view.View indicator) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) indicator).getDrawable().getCurrent();
        if (shown instanceof android.graphics.drawable.InsetDrawable) {
            shown = ((android.graphics.drawable.InsetDrawable) shown).getDrawable();
        }
        if (shown instanceof android.graphics.drawable.GradientDrawable) {
            return ((android.graphics.drawable.GradientDrawable) shown).getColor().getDefaultColor();
        }
        return 0;
    }

    @Test
    public void iconSettingsPageListsShapesAndSetsTheFitOption() {
        ThemePreviewConfigFragment settings = openIconSettings();
        ThemePreviewActivity preview = (ThemePreviewActivity) settings.requireActivity();

        // No theme layers: "Default Shape" and 30 named shapes, 8 a page.
        assertEquals(31, settings.getShapeItems().size());
        assertEquals(4, settings.binding.pager.getAdapter().getItemCount());
        assertEquals(4, settings.binding.tabLayout.getChildCount());
        // The first page's dot stands out from the others'.
        assertNotEquals(colourOf(settings.binding.tabLayout.getChildAt(0)), colourOf(settings.binding.tabLayout.getChildAt(1)));

        // Each section and choice says what it is for.
        assertEquals("Icons the shape is used for", settings.binding.titleText.getText().toString());
        assertEquals("All icons", settings.binding.firstRadio.getText().toString());
        assertEquals("Icons the theme lacks", settings.binding.secondRadio.getText().toString());
        assertEquals("Outline", settings.binding.subtitleText.getText().toString());
        for (int i = 0; i < settings.binding.groupOne.getChildCount(); i++) {
            assertFalse(((RadioButton) settings.binding.groupOne.getChildAt(i)).getText().toString().trim().isEmpty());
        }

        assertFalse(preview.getThemeConfig().isAdapterAllFpp());
        assertTrue(settings.binding.secondRadio.isChecked());
        settings.binding.firstRadio.performClick();
        assertTrue(preview.getThemeConfig().isAdapterAllFpp());
    }

    /** With custom shapes on and the "customize" shape saved, the icon settings page still opens. */
    @Test
    public void iconSettingsOpenWithTheCustomizeShapeSaved() {
        ThemeDataHelper.saveUseIconShape(RuntimeEnvironment.getApplication(), true);
        ThemeDataHelper.saveIconShapeSetting(RuntimeEnvironment.getApplication(), "customize");
        assertEquals(31, openIconSettings().getShapeItems().size());
    }

    /** With a round shape and a white outline saved, the outline row shows white chosen; a tap on the next choice picks the see-through white. */
    @Test
    public void outlineChoicesShowTheSavedColourAndSetTheChosenOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme_icon_shape", "circle").putInt("shape_stroke_color", -1).commit();
        ThemePreviewConfigFragment settings = openIconSettings();
        ThemePreviewActivity preview = (ThemePreviewActivity) settings.requireActivity();

        // None, auto, see-through white, white, own colour: white (the fourth) is the one checked.
        assertTrue(((RadioButton) settings.binding.groupOne.getChildAt(3)).isChecked());
        assertFalse(((RadioButton) settings.binding.groupOne.getChildAt(0)).isChecked());
        settings.binding.groupOne.getChildAt(2).performClick();
        assertEquals(-1996488705, preview.getThemeConfig().getStrokeColor());
        settings.binding.groupOne.getChildAt(1).performClick();
        assertTrue(preview.getThemeConfig().isStrokeAutoFit());
    }
}
