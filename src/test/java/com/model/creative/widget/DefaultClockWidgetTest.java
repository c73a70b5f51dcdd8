package com.model.creative.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.widget.clock.ClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The default layout's clock widget (kind 8090) on the first start: its hands show the time and a
 * tap opens the clock app. A class of its own, so the launcher's first start writes the default
 * layout in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultClockWidgetTest {

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultWorkspaceClockShowsTheTimeAndOpensTheClockApp() {
        ActivityInfo clock = new ActivityInfo();
        clock.packageName = "com.google.android.deskclock";
        clock.name = "com.android.deskclock.DeskClock";
        clock.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(clock);
        // The drawer's grid as a user sets it, so the apps drawer pages its apps
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model writes the default layout on its worker, then binds the pages and their items
        idle();
        idle();
        ClockView view = find(launcher.getWorkspace(), ClockView.class);
        assertNotNull(view);
        ImageView second = view.findViewById(R.id.clock_second_hand);
        assertEquals(R.drawable.clock_second, shadowOf(second.getDrawable()).getCreatedFromResId());

        view.performClick();
        assertEquals(new ComponentName(clock.packageName, clock.name),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
