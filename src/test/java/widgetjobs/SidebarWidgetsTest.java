/*
 * Starts the launcher, attaches a new SidebarLayoutCustom to the launcher's decor view and calls
 * loadContent. It then polls the view tree until a ShortcutPanel appears and checks that the
 * weather, clock and calendar views are present too.
 */
package widgetjobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.weather.widget.CalendarPage;
import app.weather.widget.ClockWidget;
import app.weather.widget.ShortcutPanel;
import app.weather.widget.SidebarWeatherWidget;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher's side bar, on its default list, builds its weather, world clock, calendar and recent-apps widgets. */
@RunWith(RobolectricTestRunner.class)
public class SidebarWidgetsTest {

    /**
     * Returns the first view, depth-first in child order, that is an instance of type, or null.
     */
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
    public void defaultSideBarShowsItsWidgets() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The side bar as the launcher's sliding menu holds it: in the launcher's window before it loads.
        SidebarLayoutCustom sidebar = new SidebarLayoutCustom(launcher, null);
        ((ViewGroup) launcher.getWindow().getDecorView()).addView(sidebar);
        // Runs the main looper's pending tasks from attaching before loading starts.
        ShadowLooper.idleMainLooper();
        sidebar.loadContent();
        // At most 250 rounds, each a 20 ms real sleep plus 100 ms of looper time, ending early
        // once a ShortcutPanel exists. The real sleep gives work on other threads time to post
        // back.
        for (int i = 0; i < 250 && find(sidebar, ShortcutPanel.class) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails if the polling ran out with no panel.
        assertNotNull(find(sidebar, ShortcutPanel.class));
        assertNotNull(find(sidebar, SidebarWeatherWidget.class));
        assertNotNull(find(sidebar, ClockWidget.class));
        assertNotNull(find(sidebar, CalendarPage.class));
    }
}
