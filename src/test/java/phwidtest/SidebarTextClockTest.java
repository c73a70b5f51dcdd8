package phwidtest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.custom.SidebarClockWidget;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The side bar on a list with "text_clock" shows the text clock with the current time. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTextClockTest {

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
    public void textClockShowsTheTime() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("sidebar_pref_name", 0).edit()
                .putString("sidebar_list_cfg", "text_clock;recent").commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SidebarLayoutCustom sidebar = new SidebarLayoutCustom(launcher, null);
        ((ViewGroup) launcher.getWindow().getDecorView()).addView(sidebar);
        ShadowLooper.idleMainLooper();
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        sidebar.loadContent();
        SidebarClockWidget clock = null;
        for (int i = 0; i < 250 && (clock = find(sidebar, SidebarClockWidget.class)) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(clock);
        String shown = ((TextView) clock.findViewById(R.id.time_mini)).getText().toString();
        // The minute may turn while the side bar loads.
        assertTrue(shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
    }
}
