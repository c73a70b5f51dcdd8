/*
 * Parses the clock view's stored weatherData for one location into a WeatherForecast. When parsing
 * succeeds, it passes the forecast to SamsungWeatherClockView.applyWeather together with the raw
 * data and the current time from AppHelpers.
 */
package com.model.creative.widget;

import com.android.billingclient.api.AppHelpers;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherData;

final class WeatherLoadTask implements Runnable {

    final SamsungWeatherClockView clockView;
    final String location;

    WeatherLoadTask(final SamsungWeatherClockView clockView, final String location) {
        this.clockView = clockView;
        this.location = location;
    }

    public final void run() {
        final SamsungWeatherClockView clockView = this.clockView;
        WeatherForecast weatherForecast;
        try {
            final String location = this.location;
            weatherForecast = WeatherData.parseForecast(clockView.weatherData, location);
        } catch (Exception ex) {
            ex.printStackTrace();
            weatherForecast = null;
        }
        // An exception while parsing is printed and treated like a null result, so applyWeather is
        // skipped.
        if (weatherForecast != null) {
            SamsungWeatherClockView.applyWeather(clockView, weatherForecast, clockView.weatherData, AppHelpers.currentTimeMillis());
        }
    }
}
