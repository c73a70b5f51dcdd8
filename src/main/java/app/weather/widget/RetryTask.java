/*
 * Applies a parsed forecast and its place to a weather view, from a runnable that WeatherLoadTask
 * posts onto the sidebar view. The mode fixed at construction picks the cast of the target: a
 * WeatherWidget or a WeatherForecastView. The target must really be of that type, because the cast
 * happens before the try block and a wrong type throws out of run().
 */
package app.weather.widget;

import app.launcher.weather.WeatherForecastView;
import app.widget.BaseWidget;

import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;

public final class RetryTask implements Runnable {
    public final int mode;
    public final BaseWidget target;
    public final WeatherForecast weather;
    public final WeatherData.PlaceWeather callback;

    /**
     * Fields are final and set once, so a task can be posted and run later without shared mutable
     * state.
     */
    public RetryTask(BaseWidget baseWidget, WeatherForecast weatherForecast, WeatherData.PlaceWeather placeWeather, int mode) {
        this.mode = mode;
        this.target = baseWidget;
        this.weather = weatherForecast;
        this.callback = placeWeather;
    }

    // Mode 0 updates a WeatherWidget, any other mode a WeatherForecastView
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WeatherWidget weatherWidget = (WeatherWidget) this.target;
                // Any exception thrown by the update is swallowed, so a failed refresh ends the
                // task quietly instead of escaping from the posted runnable.
                try {
                    weatherWidget.updateWeather(this.weather, this.callback);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                WeatherForecastView forecastView = (WeatherForecastView) this.target;
                int headerCount = WeatherForecastView.hourlyOffset;
                try {
                    forecastView.updateWeather(this.weather, this.callback);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
