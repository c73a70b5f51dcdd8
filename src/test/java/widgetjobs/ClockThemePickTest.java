package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.widget.clock.ClockSettingActivity;
import com.model.creative.widget.clock.ClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A theme picked in ClockSettingActivity re-themes the desktop's clock (8090) when the picker loses focus. */
@RunWith(RobolectricTestRunner.class)
public class ClockThemePickTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedThemeReachesTheClock() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        idle();
        ClockView clock = find(launcher.getWorkspace(), ClockView.class);
        assertNotNull(clock);

        ClockSettingActivity.start(launcher, 102, false, false);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ClockSettingActivity picker = Robolectric.buildActivity(ClockSettingActivity.class, started).setup().get();
        picker.onWindowFocusChanged(true);
        GridView grid = picker.findViewById(R.id.activity_clock_setting_grid);
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        picker.onWindowFocusChanged(false);
        idle();

        ImageView second = clock.findViewById(R.id.clock_second_hand);
        assertEquals(R.drawable.clock_theme_2_second, shadowOf(second.getDrawable()).getCreatedFromResId());
    }
}
