package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.weather.widget.ClockWidget;
import app.weather.widget.ShortcutPanel;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;
import com.model.creative.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher's own sliding menu opens the side bar (-1 screen), which then loads the widgets of its list. */
@RunWith(RobolectricTestRunner.class)
public class SidebarFromLauncherTest {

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
    public void openingTheSlidingMenuLoadsTheSideBar() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        SidebarLayoutCustom sidebar = find(menu, SidebarLayoutCustom.class);
        assertNotNull(sidebar);
        // Closed, the side bar has built nothing yet.
        assertEquals(null, find(sidebar, ClockWidget.class));

        menu.layout(0, 0, 1080, 1920);
        menu.showMenu(false);
        assertTrue(menu.isMenuShowing());
        for (int i = 0; i < 250 && find(sidebar, ShortcutPanel.class) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(find(sidebar, ShortcutPanel.class));
        assertNotNull(find(sidebar, ClockWidget.class));
    }
}
