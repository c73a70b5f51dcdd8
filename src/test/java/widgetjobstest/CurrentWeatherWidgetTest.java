/*
 * Seeds the weather screen's stored forecast, place and unit, builds the Launcher on a 4x5 grid
 * with screen 7, adds the weather widget from edit mode's widgets tab, and checks the widget's
 * texts, that its temperature row is not cut off, and the activity a tap starts. The preferences
 * and the screen row are all written before the Launcher is built. The public find helper is
 * shared with FiveDayWeatherTopRowTest, which imports it statically.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.launcher.weather.WeatherWidgetView;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.widget.OSWidgetContainer;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The current-weather widget (8082), added from the edit mode's widgets tab on a phone's screen, shows the place's
 * weather as the weather screen stored it, in the unit picked there, the temperature whole in its row; a tap opens
 * that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CurrentWeatherWidgetTest {

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself is checked before its children, children in index order.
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
    public void placedWidgetShowsTheStoredWeatherAndOpensTheWeatherScreen() {
        // What the weather screen stores once WeatherTask's answer is parsed, °C ticked.
        String json = "{\"summary\":\"Sunny\",\"current\":{\"temperature\":\"68\",\"code\":\"32\",\"text\":\"Sunny\"},"
                + "\"daily\":[{\"day\":\"Mon\",\"high\":\"77\",\"low\":\"59\",\"code\":\"32\"}],\"hourly\":[]}";
        // The JSON is parsed into the place's object and then stored twice, raw and as the place's
        // weather, each through its own editor.
        WeatherData.PlaceWeather place = new WeatherData.PlaceWeather("Oslo");
        WeatherData.parseForecast(place, json);
        SharedPreferences weather = WidgetWeatherActivity.getPrefs(RuntimeEnvironment.getApplication());
        WidgetWeatherActivity.saveWeatherJson(json, weather.edit());
        WidgetWeatherActivity.savePlaceWeather(place, weather.edit());
        // The JSON holds Fahrenheit values; with "C" the widget must show (68 − 32) × 5 / 9 = 20,
        // and 77 and 59 give 25 and 15, hence "20" and "H:25 L:15" below.
        weather.edit().putString("unit", "C").commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The widgets tab adds to the current page, so page 7 is made current first.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Weather");
        launcher.onBackPressed();
        // Lets delayed main-thread work of up to two seconds run after edit mode is left, then
        // drains both loopers again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        WeatherWidgetView view = find(launcher.getWorkspace().getScreenWithId(7L), WeatherWidgetView.class);
        assertNotNull(view);
        assertEquals("Oslo", ((TextView) view.findViewById(R.id.location)).getText().toString());
        assertEquals("20", ((TextView) view.findViewById(R.id.temperature)).getText().toString());
        assertEquals("H:25 L:15", ((TextView) view.findViewById(R.id.range)).getText().toString());
        View temperature = view.findViewById(R.id.temperature);
        // The temperature's top and bottom must lie within its parent's height, so the number is
        // not clipped vertically.
        assertTrue(temperature.getTop() >= 0 && temperature.getBottom() <= ((View) temperature.getParent()).getHeight());

        // The click goes to the widget's container view; the activity it starts is read from the
        // application shadow.
        find(view, OSWidgetContainer.class).performClick();
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), opened.getComponent().getClassName());
    }
}
