/*
 * Parses weather in a background runnable, with the mode fixed by which constructor is used. In
 * mode 0 it reads the saved weather JSON for a sidebar widget and, once parsed, posts a RetryTask
 * so the widget is updated through the sidebar view's post. In mode 1 it parses the given JSON
 * into the first slot of a caller-supplied array.
 */
package app.weather.widget;

import android.text.TextUtils;

import com.weather.widget.LiuDigtalClock;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

public final class WeatherLoadTask implements Runnable {
    public final int mode;
    public final Object target;
    public final WeatherData.PlaceWeather callback;
    public final Object data;

    public WeatherLoadTask(SidebarView sidebarView, WeatherData.PlaceWeather placeWeather, WeatherWidget weatherWidget) {
        this.mode = 0;
        this.target = sidebarView;
        this.callback = placeWeather;
        this.data = weatherWidget;
    }

    /**
     * The array must have at least one slot; only index 0 is written.
     */
    public WeatherLoadTask(WeatherForecast[] result, String json, WeatherData.PlaceWeather placeWeather) {
        this.mode = 1;
        this.target = result;
        this.data = json;
        this.callback = placeWeather;
    }

    // Mode 0 loads the saved weather for a sidebar widget, mode 1 stores a forecast into the array
    @Override
    public final void run() {
        int mode = this.mode;
        WeatherData.PlaceWeather placeWeather = this.callback;
        Object data = this.data;
        Object target = this.target;
        switch (mode) {
            case 0:
                final SidebarView sidebarView = (SidebarView) target;
                final WeatherWidget weatherWidget = (WeatherWidget) data;
                final String savedWeather = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(sidebarView.getContext()));
                // If there is no saved weather or it does not parse, nothing is posted and the
                // widget keeps its current state.
                if (!TextUtils.isEmpty(savedWeather)) {
                    final WeatherForecast forecast = WeatherData.parseForecast(placeWeather, savedWeather);
                    if (forecast != null) {
                        // Posting to the view runs the update on the UI thread rather than on the
                        // background thread.
                        sidebarView.post(new RetryTask(weatherWidget, forecast, placeWeather, 0));
                        return;
                    }
                    return;
                }
                return;
            default:
                boolean enabled = LiuDigtalClock.enabled;
                try {
                    ((WeatherForecast[]) target)[0] = WeatherData.parseForecast(placeWeather, (String) data);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
