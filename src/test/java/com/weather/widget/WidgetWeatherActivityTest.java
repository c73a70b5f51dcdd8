package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.model.creative.launcher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Picking a place in the weather screen fetches its forecast from the weather server and the widgets show it, in the
 * unit ticked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetWeatherActivityTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void pickedPlaceShowsServedForecast() throws Exception {
        String json = "{\"summary\":\"Sunny all day\",\"current\":{\"temperature\":\"68\",\"code\":\"32\",\"text\":\"Sunny\"},"
                + "\"daily\":[{\"day\":\"Mon\",\"high\":\"77\",\"low\":\"59\",\"code\":\"32\"},{\"day\":\"Tue\",\"high\":\"70\",\"low\":\"55\",\"code\":\"11\"}],"
                + "\"hourly\":[{\"time\":1700000000,\"temperature\":\"66\",\"code\":\"30\"}]}";
        String[] asked = new String[1];
        // Port 0 lets the OS pick a free port, which is read back through getAddress for the prefs
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forecast", ex -> {
            // A one-slot array lets the handler lambda, which runs on the server's own thread,
            // hand the query back to the test.
            asked[0] = ex.getRequestURI().getQuery();
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(WidgetWeatherActivity.PREFS_NAME, 0).edit()
                .putString("weather_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();

        CartonWeather2x2 card = new CartonWeather2x2(context, null);
        LiuDigtalClock clock = new LiuDigtalClock(context, null);
        card.performClick(); // opens the weather screen and follows it
        clock.performClick();
        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.weather_city_edit)).setText("Oslo");
        ((android.widget.LinearLayout) activity.findViewById(R.id.weather_city_ok).getParent()).getChildAt(1).performClick(); // °C
        activity.findViewById(R.id.weather_city_ok).performClick();

        // Polls for up to 10 s, sleeping 20 ms between main-looper idles, because the fetch runs
        // off the main thread and the test waits for the activity to finish.
        long until = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("q=Oslo", asked[0]);
        // 68 °F becomes 20 °C, since (68 − 32) × 5 / 9 = 20; the value is shown in Celsius because
        // °C was ticked before OK.
        assertEquals("20\u00b0", card.temperatureView.getText().toString());
        assertEquals("Oslo 20\u00b0", clock.weatherView.getText().toString());
        assertEquals("Oslo", card.placeView.getText().toString());

        // The stored JSON keeps the served values unconverted, as the low of 59 and the hourly
        // time read back as a long show.
        WeatherForecast forecast = WeatherData.parseForecast(null,
                WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(context)));
        assertNotNull(forecast);
        assertEquals(2, forecast.getDailyForecasts().size());
        assertEquals("59", forecast.getDailyForecasts().get(0).low);
        assertEquals(1700000000L, forecast.getForecasts().get(0).time);
        assertEquals("20", WidgetWeatherActivity.toCelsius("68"));
    }
}
