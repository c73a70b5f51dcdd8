/*
 * When the weather widget is tapped, opens the weather activity from the widget's launcher and
 * registers the widget as a WidgetWeatherActivity listener.
 */
package app.weather.widget;

import android.view.View;

import com.weather.widget.WidgetWeatherActivity;

final class WeatherClickListener implements View.OnClickListener {
    final WeatherWidget owner;

    WeatherClickListener(WeatherWidget weatherWidget) {
        this.owner = weatherWidget;
    }

    @Override
    public final void onClick(View view) {
        WeatherWidget weatherWidget = this.owner;
        WidgetWeatherActivity.launch(weatherWidget.launcher);
        WidgetWeatherActivity.addListener(weatherWidget);
    }
}
