/*
 * Builds a centred vertical column of icon, temperature and place views in code. It fills them
 * from the place that WidgetWeatherActivity stores in its preferences. refreshWeather ignores its
 * argument and re-reads the stored place each time. It runs once in the constructor and then
 * whenever WidgetWeatherActivity calls its listeners. The card adds itself as a listener on
 * attach, and again on each tap before opening the weather screen.
 */
package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 2x2 weather card: the condition icon, the temperature and the place of the stored weather. */
public class CartonWeather2x2 extends LinearLayout implements WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Protected so subclasses can resize or reorder these views.
     */
    protected final ImageView iconView;
    protected final TextView temperatureView;
    protected final TextView placeView;

    public CartonWeather2x2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        temperatureView = new TextView(context);
        temperatureView.setTextSize(28);
        placeView = new TextView(context);
        addView(iconView);
        addView(temperatureView);
        addView(placeView);
        setOnClickListener(v -> {
            WidgetWeatherActivity.addListener(this);
            WidgetWeatherActivity.launch(getContext());
        });
        // Fills the card straight away from stored data, so it is not blank before the first
        // update.
        refreshWeather(null);
    }

    @Override
    public void refreshWeather(WeatherData.PlaceWeather ignored) {
        WeatherData.PlaceWeather place = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
        if (place == null) {
            // With no stored place, the "none available" icon is shown and both texts are cleared.
            iconView.setImageResource(com.model.creative.launcher.R.drawable.weather_none_available);
            temperatureView.setText(null);
            placeView.setText(null);
            return;
        }
        int icon = place.getIconRes();
        // An icon id of 0 falls back to the same "none available" drawable.
        iconView.setImageResource(icon == 0 ? com.model.creative.launcher.R.drawable.weather_none_available : icon);
        // In the unit picked on the weather screen; the server's temperatures are in °F.
        boolean celsius = "C".equals(WidgetWeatherActivity.getPrefs(getContext()).getString("unit", "F"));
        // A null temperature clears the text; otherwise the raw or converted value is shown with a
        // degree sign.
        temperatureView.setText(place.getTemperature() == null ? null : (celsius ? WidgetWeatherActivity.toCelsius(place.getTemperature()) : place.getTemperature()) + "\u00b0");
        placeView.setText(place.getCity());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WidgetWeatherActivity.addListener(this);
    }
}
