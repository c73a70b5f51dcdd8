/*
 * Sets the swipe-up gesture preference to the control centre and starts the launcher. It then runs
 * the gesture call and gives the main looper a second. It takes the overlay service the launcher
 * asked to start and lays the panel's root out at a fixed size. Finally it compares each of three
 * toggles' top and bottom with the night-mode box.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The control centre, opened by a swipe up: its four toggles stand in one line, whole, whether their
 * names take one line (Night mode) or two (Do not disturb, Eye protection, Auto brightness).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTogglesRowTest {

    @Test
    public void togglesStandInOneLine() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_up", "19").commit(); // control centre
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The gesture call and the second of looper time must leave an OverlayService start
        // request, which the helper below asserts.
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The helper skips other started services, then builds OverlayService from the matching
        // intent and runs create and startCommand.
        View root = EyeProtectionSwitchTest.startedOverlayService().controlCenterPanel.getRootView();
        // 720 by 1280 px is the 360dp by 640dp screen at xhdpi's 2x density.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View night = root.findViewById(R.id.checkbox_night_mode);
        for (int id : new int[]{R.id.checkbox_not_disturb, R.id.checkbox_eye_protection, R.id.checkbox_auto_brightness}) {
            View toggle = root.findViewById(id);
            // An equal top and bottom for every toggle means all four share one row at one height.
            // A toggle made taller by a two-line name, or pushed below, fails here.
            assertEquals(night.getTop(), toggle.getTop());
            assertEquals(night.getBottom(), toggle.getBottom());
        }
    }
}
