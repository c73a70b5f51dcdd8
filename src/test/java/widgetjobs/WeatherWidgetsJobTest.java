package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.launcher.weather.ExtendedWeatherView;
import app.launcher.weather.WeatherForecastView;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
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
 * server: six hourly slots from the next hour (past midnight at 23:xx) and five days; beside it the forecast widget
 * (8083), placed before the place was picked from the other, shows the hourly slots, and both read in the unit
 * ticked (the current temperature and today's range too). Both come from the edit mode's widgets tab on a phone's
 * screen. A place the server does not know, or no server, leaves the place and forecast as they were, and the
 * weather screen says so; the unit ticked there shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class WeatherWidgetsJobTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (v.getClass() == type) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the widgets tab's row of the widget named name; the widget is placed on the current page. */
    private static <T extends View> T addFromTab(Launcher launcher, String name, Class<T> type) {
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, name);
        idle();
        return find(launcher.getWorkspace(), type);
    }

    /** Whether the slot is laid out with room, inside its widget's content. */
    private static boolean shown(View widget, int slot) {
        View content = widget.findViewById(R.id.widget_container), v = widget.findViewById(slot);
        int[] at = new int[2], in = new int[2];
        v.getLocationInWindow(at);
        content.getLocationInWindow(in);
        return v.getHeight() > 0 && at[1] >= in[1] && at[1] + v.getHeight() <= in[1] + content.getHeight();
    }

    private static String answer(TextView message) throws InterruptedException {
        long until = System.currentTimeMillis() + 30000;
        while (message.getText().length() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message.getText().toString();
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
            // The server knows Oslo only.
            boolean known = "q=Oslo".equals(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = ex.getResponseBody()) {
                if (known) out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // The phone's clock reads 23:30 (its zone chosen to the minute), so the hourly slots run past midnight, and
        // the hour does not change before they are filled.
        java.time.ZonedDateTime utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        int offset = ((23 * 60 + 30 - utc.getHour() * 60 - utc.getMinute()) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The user goes to the empty page, then to the edit mode's widgets tab.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        ExtendedWeatherView view = addFromTab(launcher, "Weather, five days", ExtendedWeatherView.class);
        assertNotNull(view);
        // The forecast widget, added before any place is picked, follows the place picked from the other widget.
        WeatherForecastView hourly = addFromTab(launcher, "Weather forecast", WeatherForecastView.class);
        // Before a place is picked, each card's "Clear" line reads at least 3:1 on the card, over a white home.
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        for (View widget : new View[]{view, hourly}) {
            View cardView = widget.findViewById(R.id.widget_container);
            TextView line = widget.findViewById(R.id.temperature);
            assertEquals("Clear", line.getText().toString());
            Bitmap card = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(card).drawColor(Color.WHITE);
            cardView.draw(new Canvas(card));
            int[] at = new int[2], in = new int[2];
            line.getLocationInWindow(at);
            cardView.getLocationInWindow(in);
            int ground = card.getPixel(at[0] - in[0], at[1] - in[1]);
            double contrast = ColorUtils.calculateContrast(ColorUtils.compositeColors(line.getCurrentTextColor(), ground), ground);
            assertTrue(widget.getClass().getSimpleName() + "'s Clear reads " + contrast + ":1", contrast >= 3);
        }

        // A tap on the widget opens the weather screen, where the user picks a place.
        view.findViewById(R.id.widget_container).performClick();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class, picker).setup().get();
        // Its window is opaque, so its place field and buttons read over no wallpaper.
        assertEquals(PixelFormat.OPAQUE, activity.getWindow().getDecorView().getBackground().getOpacity());
        ((EditText) activity.findViewById(R.id.weather_city_edit)).setText("Oslo");
        activity.findViewById(R.id.weather_city_ok).performClick();

        TextView lastDay = view.findViewById(R.id.dailyData4Day);
        long until = System.currentTimeMillis() + 30000;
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
        TextView lastHour = hourly.findViewById(R.id.hourlyData5Time);
        until = System.currentTimeMillis() + 30000;
        while (!"5:00".equals(lastHour.getText().toString()) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5:00", lastHour.getText().toString());
        // The hourly and five-day rows get room in the widgets' 4x2 spans on a phone's screen.
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(view, R.id.hourlyData5TempText));
        assertTrue(shown(view, R.id.dailyData4Range));
        assertTrue(shown(view, R.id.dailyData4Desc));
        assertTrue(shown(hourly, R.id.hourlyData5TempText));
        // With a place loaded, both show the place mark.
        for (View widget : new View[]{view, hourly}) {
            ImageView mark = widget.findViewById(R.id.change_location);
            assertTrue(mark.isShown() && mark.getDrawable() != null);
        }

        // On the weather screen the user ticks °C: the five days and the current temperatures read in °C; ticked off
        // again, in °F.
        for (String range : new String[]{"23\u00b0C 20 21/10", "74\u00b0F 68 70/50"}) {
            view.findViewById(R.id.widget_container).performClick();
            activity = Robolectric.buildActivity(WidgetWeatherActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            find(activity.getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
            activity.findViewById(R.id.weather_city_ok).performClick();
            TextView lastRange = view.findViewById(R.id.dailyData4Range);
            until = System.currentTimeMillis() + 30000;
            String shown;
            while (!range.equals(shown = lastRange.getText() + " " + ((TextView) hourly.findViewById(R.id.temperature)).getText()
                    + " " + ((TextView) hourly.findViewById(R.id.range)).getText()) && System.currentTimeMillis() < until) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(range, shown);
        }

        // A place the server does not know, °C ticked: the screen stays and says so; the place and forecast stay, and
        // the widgets read in the unit now stored (as the side bar's card does).
        view.findViewById(R.id.widget_container).performClick();
        activity = Robolectric.buildActivity(WidgetWeatherActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.weather_city_edit)).setText("Atlantis");
        find(activity.getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
        activity.findViewById(R.id.weather_city_ok).performClick();
        TextView message = activity.findViewById(R.id.weather_city_message);
        assertEquals("Place not found", answer(message));
        assertFalse(activity.isFinishing());
        TextView lastRange = view.findViewById(R.id.dailyData4Range);
        for (int i = 0; i < 250 && !"23\u00b0C".equals(lastRange.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("23\u00b0C", lastRange.getText().toString());
        // No server at all: the same.
        server.stop(0);
        ((EditText) activity.findViewById(R.id.weather_city_edit)).setText("Bergen");
        activity.findViewById(R.id.weather_city_ok).performClick();
        assertEquals("Place not found", answer(message));
        assertEquals("Oslo", WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(activity), null).getCity());
        assertEquals("Fri", lastDay.getText().toString());
    }
}
