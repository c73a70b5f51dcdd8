/*
 * Switches night mode twice and checks the hotseat search bar's colour after each switch. The
 * first switch is made in the Display settings, and the second is made off in the control centre
 * panel. After each switch, returning home must kill the process once the prefs thread has
 * written. The test then rebuilds the launcher and reads the search bar background's colour field.
 * It checks the night value first and then the day resource colour.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;
import com.model.creative.launcher.util.GestureActionUtil;
import com.welrovan.controlcenter.ControlCenterPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.PrefsManager;

/**
 * Night mode switched in Settings › Display, and back in the control centre's night box: back on
 * the home screen each time, the launcher restarts and its search bar takes the mode's colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightModeRestartTest {

    /**
     * Reads a private colour field from the background drawable. This fails if the drawable's
     * class has no field of that name.
     */
    private static int searchBarColor(Launcher launcher) {
        return ReflectionHelpers.getField(launcher.findViewById(R.id.search_box_hotseat).getBackground(), "mColor");
    }

    /** The launcher is killed once the prefs thread has written the mode, and starts anew. */
    private static ActivityController<Launcher> restarted(ActivityController<Launcher> home) {
        // Running the prefs thread's looper first flushes the pending write. The main looper then
        // runs the work that follows it, which is expected to kill this process.
        HandlerThread prefs = ReflectionHelpers.getField(PrefsManager.getInstance(home.get()), "thread");
        shadowOf(prefs.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The killed activity is torn down by hand, because the kill itself ends nothing in the
        // test.
        home.pause().stop().destroy();
        // Cleared on the shared app state before the next start.
        ReflectionHelpers.setField(LauncherAppState.getInstance(home.get()), "mDynamicGrid", null);
        return DesktopMarginsTest.start();
    }

    @Test
    public void nightModeFromSettingsAndFromTheControlCentreShowsBackHome() {
        // The hotseat search box must exist for searchBarColor. The swipe-up preference is set
        // before start, because the later gesture call relies on it to open the control panel.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_hotseat_search", true).putString("pref_guesture_swipe_up", "16").commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();

        // Settings › Display › Night mode on, then back home
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "night_mode");
        Intent toDisplay;
        // Skips any other activities the settings started. If none is the Display screen, the
        // queue runs dry and the null intent throws.
        do {
            toDisplay = shadowOf(setting).getNextStartedActivity();
        } while (!DisplayPreActivity.class.getName().equals(toDisplay.getComponent().getClassName()));
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class, toDisplay).setup().get();
        // Inflates the dark-mode preference's row with no convertView, so its radio buttons can be
        // reached.
        View row = display.findPreference("pref_display_dark_mode").getView(null, display.getListView());
        ((RadioButton) row.findViewById(R.id.id_023a)).setChecked(true);
        // Clears earlier kills, so wasKilled reports only a kill caused by this switch.
        ShadowProcess.clearKilledProcesses();
        home.restart().resume();
        home = restarted(home);
        // The raw value expected for the night colour.
        assertEquals(0x10000000, searchBarColor(home.get()));

        // A swipe up opens the control panel; its night box off, Back closes it over the home screen
        GestureActionUtil.startGestureAction(3, home.get(), 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = null;
        // Looks for the panel among the windows added through the window manager. If no panel was
        // added, the lookup below throws on null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(home.get().getWindowManager())).getViews()) {
            if (v instanceof ControlCenterPanel) panel = v;
        }
        CheckBox night = panel.findViewById(R.id.checkbox_night_mode);
        // The box starts ticked because night mode is on.
        assertTrue(night.isChecked());
        night.performClick();
        ShadowProcess.clearKilledProcesses();
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking the box alone does not kill the process. The restart waits for the return
        // home.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Losing and regaining focus stands in for the home screen coming back once the panel is
        // gone. restarted() then expects the kill.
        home.windowFocusChanged(false).windowFocusChanged(true);
        home = restarted(home);
        assertEquals(home.get().getColor(R.color.color_0240), searchBarColor(home.get()));
    }
}
