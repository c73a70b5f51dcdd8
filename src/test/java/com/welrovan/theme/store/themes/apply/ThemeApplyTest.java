/*
 * Opens the apply screen of an installed theme directly with a ThemeDataBean in its intent, clicks
 * Apply and checks the result. Apply must store the theme's package name and name in ThemePrefs
 * and send a broadcast whose action is the app's package name plus ".ACTION_APPLY_THEME", carrying
 * the theme's package and the position it was opened with.
 */
package com.welrovan.theme.store.themes.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.model.creative.launcher.R;
import com.welrovan.theme.store.ThemeApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.ThemeDataBean;
import prefs.ThemePrefs;

/**
 * An installed theme of the mine tab, opened in its apply screen: "Apply" stores it as the theme in
 * use and tells the launcher by the package's ACTION_APPLY_THEME broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

    @Test
    public void applyStoresTheThemeAndTellsTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDataBean theme = new ThemeDataBean();
        theme.themeName = "Ocean";
        theme.themePackageName = "com.welrovan.theme.Ocean";
        theme.isNewStyleTheme = true;
        theme.imgZipUrl = "http://127.0.0.1/ocean.zip";
        // The bean travels as the Serializable "theme_data" extra; position 1 is chosen so that
        // the broadcast's position extra can be told apart from its default of 0.
        Intent open = new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme).putExtra("position", 1);
        ThemeApplyActivity activity = Robolectric.buildActivity(ThemeApplyActivity.class, open).setup().get();

        activity.findViewById(R.id.btn_apply_theme).performClick();

        assertEquals("com.welrovan.theme.Ocean", ThemePrefs.getThemePackageName(app));
        assertEquals("Ocean", ThemePrefs.getThemeName(app));
        boolean told = false;
        // Other broadcasts may be sent as well, so every recorded one is scanned; told proves that
        // at least one carried the expected action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) {
                assertEquals("com.welrovan.theme.Ocean", sent.getStringExtra("EXTRA_THEME_PKG"));
                assertEquals(1, sent.getIntExtra("position", 0));
                told = true;
            }
        }
        assertTrue(told);
    }
}
