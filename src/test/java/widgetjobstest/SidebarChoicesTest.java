/*
 * Checks the side bar built from a saved widget list against stored data. The test registers a
 * clock activity, stores a forecast for Oslo, the list and a drawer grid size, then starts the
 * Launcher and drains its worker and main loopers. Next it attaches a SidebarLayoutCustom to the
 * launcher's window, loads it, and polls until the recent-apps panel has items and the weather
 * card names the city. Each widget is then found by type in the view tree and checked for its
 * text, its page count or the activity it starts.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.widget.ClockWidget;
import app.weather.widget.ShortcutPanel;
import app.weather.widget.SidebarView;
import app.weather.widget.WeatherWidget;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.custom.SidebarClockWidget;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The side bar on the list its editor saves ("weather_os14;clock;text_clock;flip;recent"): the weather
 * card shows the stored forecast, the world clock its zones and opens the clock app, the text clock the time, the paging
 * SidebarView stacks the weather and clock pages, and the recent-apps panel's settings cell opens
 * the launcher settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidebarChoicesTest {

    /**
     * Depth-first search that returns the first view, v itself included, that is an instance of
     * type. Children are visited in index order, and the result is null when none matches.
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
    public void chosenSideBarWidgetsShowTheirContent() throws Exception {
        // The world clock's click is checked against exactly this package and class, so the
        // package manager must know an exported activity by that name.
        ActivityInfo clock = new ActivityInfo();
        clock.packageName = "com.google.android.deskclock";
        clock.name = "com.android.deskclock.DeskClock";
        clock.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(clock);
        // The forecast's current temperature "68" is what the card's temp text must start with
        // further down.
        SharedPreferences weather = WidgetWeatherActivity.getPrefs(RuntimeEnvironment.getApplication());
        WidgetWeatherActivity.savePlaceWeather(new WeatherData.PlaceWeather("Oslo"), weather.edit());
        WidgetWeatherActivity.saveWeatherJson("{\"summary\":\"Sunny\",\"current\":{\"temperature\":\"68\",\"code\":\"32\","
                + "\"text\":\"Sunny\"},\"daily\":[{\"day\":\"Mon\",\"high\":\"77\",\"low\":\"59\",\"code\":\"32\"}],\"hourly\":[]}",
                weather.edit());
        // Five entries separated by ';', written to the preferences the side bar reads its widget
        // list from.
        RuntimeEnvironment.getApplication().getSharedPreferences("sidebar_pref_name", 0).edit()
                .putString("sidebar_list_cfg", "weather_os14;clock;text_clock;flip;recent").commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained first, so that whatever it posts back is already queued
        // when the main looper is drained.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The side bar as the launcher's sliding menu holds it: in the launcher's window before it loads.
        SidebarLayoutCustom sidebar = new SidebarLayoutCustom(launcher, null);
        ((ViewGroup) launcher.getWindow().getDecorView()).addView(sidebar);
        ShadowLooper.idleMainLooper();
        // The time is taken before loadContent so that the text-clock check can accept either this
        // minute or the one current after loading.
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        sidebar.loadContent();
        RecyclerView recents = null;
        WeatherWidget card = null;
        // Polls up to 300 times. Each round sleeps 20 ms of real time and advances the main looper
        // by 100 ms, so the loop waits about 6 s at most. It stops early once both the recents
        // list and the city name are ready.
        for (int i = 0; i < 300; i++) {
            ShortcutPanel panel = find(sidebar, ShortcutPanel.class);
            recents = panel == null ? null : (RecyclerView) panel.findViewById(R.id.primary_list);
            card = find(sidebar, WeatherWidget.class);
            if (recents != null && recents.getAdapter().getItemCount() > 0
                    && "Oslo".equals(((TextView) card.findViewById(R.id.city_name)).getText().toString())) {
                break;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Oslo", ((TextView) card.findViewById(R.id.city_name)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.temp)).getText().toString().startsWith("68"));
        // The hourly card is tall enough for its place name to be read.
        assertTrue(((TextView) card.findViewById(R.id.city_name)).getTextSize() >= 8 * card.getResources().getDisplayMetrics().scaledDensity);

        ClockWidget world = find(sidebar, ClockWidget.class);
        long now = System.currentTimeMillis();
        // Each offset is cut to whole hours before subtracting. With the default zone at UTC the
        // label is "+9Hour"; at UTC+10 it is "-1Hour", with no sign added; at UTC+5:30 the 5.5
        // becomes 5, giving "+4Hour".
        long offset = TimeZone.getTimeZone("GMT+9:00").getOffset(now) / 3600000L - TimeZone.getDefault().getOffset(now) / 3600000L;
        assertEquals((offset > 0 ? "+" : "") + offset + "Hour",
                ((TextView) world.findViewById(R.id.ios_clock_offset_tv2)).getText().toString());
        world.performClick();
        assertEquals(new ComponentName(clock.packageName, clock.name), shadowOf(launcher).getNextStartedActivity().getComponent());

        SidebarClockWidget textClock = find(sidebar, SidebarClockWidget.class);
        String shown = ((TextView) textClock.findViewById(R.id.time_mini)).getText().toString();
        // The minute may turn while the side bar loads.
        assertTrue(shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));

        SidebarView paging = find(sidebar, SidebarView.class);
        assertNotNull(paging);
        // Two pages are expected, the weather one and the clock one.
        assertEquals(2, ((RecyclerView) paging.findViewById(R.id.sidebarRecyclerView)).getAdapter().getItemCount());

        // Cell 0 is created and bound straight through the adapter, so the click lands on a bound
        // item view whatever the list has laid out.
        RecyclerView.ViewHolder cell = recents.getAdapter().createViewHolder(recents, recents.getAdapter().getItemViewType(0));
        recents.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.performClick();
        android.content.Intent opened = shadowOf(launcher).getNextStartedActivity();
        // The start is looked up on the launcher first and then on the application, so the check
        // passes whichever context started it.
        if (opened == null) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LauncherSetting.class.getName(), opened.getComponent().getClassName());
    }
}
