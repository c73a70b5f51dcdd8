package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.launcher.weather.ExtendedWeatherView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

/**
 * The five-day weather widget (8084) shows the forecast of the place picked from it, fetched from the weather
 * server: six hourly slots from the next hour (past midnight at 23:xx) and five days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherWidgetsJobTest {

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

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void placedWidgetShowsHourlySlotsAndFiveDays() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder json = new StringBuilder("{\"summary\":\"Sunny\",\"current\":{\"temperature\":\"68\",\"code\":\"32\",\"text\":\"Sunny\"},\"daily\":[");
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri"};
        for (int i = 0; i < 5; i++) {
            json.append(i > 0 ? "," : "").append("{\"day\":\"").append(days[i]).append("\",\"high\":\"7").append(i)
                    .append("\",\"low\":\"5").append(i).append("\",\"code\":\"32\"}");
        }
        json.append("],\"hourly\":[");
        for (int i = 0; i < 6; i++) {
            json.append(i > 0 ? "," : "").append("{\"time\":").append(now + 3600 * (i + 1))
                    .append(",\"temperature\":\"6").append(i).append("\",\"code\":\"30\"}");
        }
        json.append("]}");
        // The weather server, on this machine.
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forecast", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // The phone's clock reads 23:xx, so the hourly slots run past midnight.
        int offset = (23 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_WEATHER_EXTENDED, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 2});
        idle();
        ExtendedWeatherView view = find(launcher.getWorkspace().getScreenWithId(7L), ExtendedWeatherView.class);
        assertNotNull(view);

        // A tap on the widget opens the weather screen, where the user picks a place.
        view.findViewById(R.id.widget_container).performClick();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class, picker).setup().get();
        ((EditText) activity.findViewById(R.id.weather_city_edit)).setText("Oslo");
        activity.findViewById(R.id.weather_city_ok).performClick();

        TextView lastDay = view.findViewById(R.id.dailyData4Day);
        long until = System.currentTimeMillis() + 10000;
        while (!"Fri".equals(lastDay.getText().toString()) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Fri", lastDay.getText().toString());
        assertEquals("74\u00b0F", ((TextView) view.findViewById(R.id.dailyData4Range)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.hourlyData0TempText)).getText().toString().startsWith("60"));
        assertTrue(((TextView) view.findViewById(R.id.hourlyData5TempText)).getText().toString().startsWith("65"));
        assertEquals("0:00", ((TextView) view.findViewById(R.id.hourlyData0Time)).getText().toString());
        assertEquals("5:00", ((TextView) view.findViewById(R.id.hourlyData5Time)).getText().toString());
        // The hourly row gets room on a phone's screen: the widget sizes its content from the launcher's icon size
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.findViewById(R.id.hourlyData0TempText).getHeight() > 0);
    }
}
