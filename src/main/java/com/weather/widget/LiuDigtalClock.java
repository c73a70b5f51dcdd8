/*
 * Builds a vertical column of time, date, weather icon and weather text. A self-rescheduling
 * runnable keeps the time current and is aligned to minute boundaries. runPosted sets the time and
 * date and reposts the ticker only while the view is attached, so the loop stops after detach and
 * restarts on the next attach. The static attachedCount tracks how many instances are attached and
 * drives the static enabled flag. The weather line comes from the place stored by
 * WidgetWeatherActivity and is re-read on every refresh.
 */
package com.weather.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * Digital clock with the date and the stored place's weather. The time is refreshed every minute
 * while the clock is attached; a tap on it opens the weather settings.
 */
public class LiuDigtalClock extends LinearLayout implements WidgetWeatherActivity.WeatherUpdateListener {
    /** Whether any digital clock of this module is on screen. */
    public static boolean enabled;
    /**
     * Incremented on each attach and decremented on each detach; enabled is true while it is above
     * 0.
     */
    private static int attachedCount;

    final TextView timeView;
    final TextView dateView;
    final TextView weatherView;
    final ImageView iconView;
    boolean colorModeAuto;
    int widgetColor = Color.WHITE;
    /**
     * Calls runPosted, which posts this same runnable again; that forms the minute loop.
     */
    private final Runnable ticker = () -> runPosted(this);

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        timeView = new TextView(context);
        timeView.setTextSize(40);
        dateView = new TextView(context);
        iconView = new ImageView(context);
        weatherView = new TextView(context);
        addView(timeView);
        addView(dateView);
        addView(iconView);
        addView(weatherView);
        setOnClickListener(v -> handleClick(this));
        refreshWeather(null);
        // The view is not attached yet during construction, so this only fills in the text; the
        // loop starts in onAttachedToWindow.
        runPosted(this);
    }

    public final void setColorModeAuto(boolean auto) {
        colorModeAuto = auto;
    }

    public final void setWidgetColor(int color) {
        widgetColor = color;
        timeView.setTextColor(color);
        dateView.setTextColor(color);
        weatherView.setTextColor(color);
    }

    /** Shows the current time and schedules the next minute. */
    public static void runPosted(LiuDigtalClock clock) {
        long now = System.currentTimeMillis();
        // "HH:mm" always gives 24-hour time, whatever the device setting; both formats use the
        // default locale.
        clock.timeView.setText(new SimpleDateFormat("HH:mm").format(new Date(now)));
        clock.dateView.setText(new SimpleDateFormat("EEE, MMM d").format(new Date(now)));
        // Removing any pending tick first keeps at most one tick queued, even when both attach and
        // the ticker call runPosted.
        clock.removeCallbacks(clock.ticker);
        // The delay lands on the next whole minute: at now % 60000 = 42,500 ms, the next tick
        // comes 17,500 ms later.
        if (clock.isAttachedToWindow()) clock.postDelayed(clock.ticker, 60000 - now % 60000);
    }

    public static void handleClick(LiuDigtalClock clock) {
        WidgetWeatherActivity.addListener(clock);
        WidgetWeatherActivity.launch(clock.getContext());
    }

    @Override
    public void refreshWeather(WeatherData.PlaceWeather ignored) {
        WeatherData.PlaceWeather place = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
        // A stored place without a temperature also clears the weather text and the icon.
        if (place == null || place.getTemperature() == null) {
            weatherView.setText(null);
            iconView.setImageDrawable(null);
            return;
        }
        // In the unit picked on the weather screen; the server's temperatures are in °F.
        boolean celsius = "C".equals(WidgetWeatherActivity.getPrefs(getContext()).getString("unit", "F"));
        weatherView.setText(place.getCity() + " " + (celsius ? WidgetWeatherActivity.toCelsius(place.getTemperature()) : place.getTemperature()) + "\u00b0");
        // An icon id of 0 leaves whatever icon was shown before.
        if (place.getIconRes() != 0) iconView.setImageResource(place.getIconRes());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedCount++;
        enabled = true;
        WidgetWeatherActivity.addListener(this);
        runPosted(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pre-decrement: when the last attached clock detaches, the count reaches 0 and enabled
        // becomes false.
        enabled = --attachedCount > 0;
        // Cancels the pending tick, so no update runs while detached.
        removeCallbacks(ticker);
    }
}
