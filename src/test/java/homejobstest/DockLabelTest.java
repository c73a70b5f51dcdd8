package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings → Dock → Show label: back on the home screen the dock's apps show their names, or hide them again. */
@RunWith(RobolectricTestRunner.class)
public class DockLabelTest {

    /** How many of the dock's apps draw their names. */
    static int labelsShown(Launcher launcher) {
        ViewGroup apps = ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets();
        int shown = 0;
        for (int i = 0; i < apps.getChildCount(); i++) {
            BubbleTextView app = (BubbleTextView) apps.getChildAt(i);
            if (app.length() > 0 && Color.alpha(app.getCurrentTextColor()) > 0) shown++;
        }
        return shown;
    }

    static ActivityController<Launcher> toggleShowLabel(ActivityController<Launcher> home) {
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "dock");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_show_label");
        return DesktopMarginsTest.back(home);
    }

    @Test
    public void showLabelOnShowsTheDockAppsNamesAndOffHidesThem() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        assertEquals(0, labelsShown(home.get()));
        int dockHeight = home.get().getHotseat().getHeight();

        home = toggleShowLabel(home);
        assertEquals(4, labelsShown(home.get()));
        // The dock grows by a line for the names.
        assertTrue(home.get().getHotseat().getHeight() > dockHeight);

        home = toggleShowLabel(home);
        assertEquals(0, labelsShown(home.get()));
    }
}
