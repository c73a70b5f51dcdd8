/*
 * Builds a weather clock from child views found after inflation and fills them from the place
 * weather stored in the widget preferences. Tapping the icon or the temperature registers this
 * view with WidgetWeatherActivity and opens it. Tapping the refresh area starts a WeatherTask for
 * the stored place and spins the refresh icon without end. A result is saved as raw JSON and
 * passed to WeatherLoadTask on BackgroundExecutor. The static applyWeather copies a parsed
 * forecast into the place, saves it and the update time, then posts WeatherClockStopTask. An error
 * ends the spinner on the UI thread.
 */
package com.model.creative.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AppHelpers;
import com.android.billingclient.api.z_2;
import com.model.creative.launcher.R;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherTask;

import app.util2.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Weather clock widget that shows stored place weather and refreshes it on demand through
 * WeatherTask.
 */
public class SamsungWeatherClockView extends ConstraintLayout implements WeatherTask.Callback, WidgetWeatherActivity.WeatherUpdateListener {
    
    private TextView descriptionView;
    private TextView temperatureView;
    private TextView timeView;
    private View refreshButton;
    private ImageView weatherIcon;
    private ImageView windIcon;
    private ImageView refreshIcon;
    /**
     * Assigned in onFinishInflate, so updateViews and applyWeather read it only after inflation
     * has finished.
     */
    private SharedPreferences prefs;
    /**
     * The single refresh spinner; each successful refresh tap ends the old one and replaces it.
     */
    ObjectAnimator refreshAnimator;
    WeatherTask weatherTask;
    /**
     * Reloaded from preferences by updateViews and refreshWeather(Context), so it reflects the
     * last load, not a live value.
     */
    WeatherData.PlaceWeather weatherData;
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descriptionView = findViewById(R.id.weather_description);
        temperatureView = findViewById(R.id.temperature);
        timeView = findViewById(R.id.weather_time);
        refreshButton = findViewById(R.id.refresh_area);
        weatherIcon = findViewById(R.id.icon);
        refreshIcon = findViewById(R.id.refresh_icon);
        windIcon = findViewById(R.id.wind_icon);
        prefs = WidgetWeatherActivity.getPrefs(getContext());
        // Stored data is shown before any click listener is attached, even when no place has been
        // chosen yet.
        updateViews();
        weatherIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Registering before launching lets the activity call back through
                // refreshWeather(PlaceWeather), which re-renders this view.
                WidgetWeatherActivity.addListener(SamsungWeatherClockView.this);
                WidgetWeatherActivity.launch(SamsungWeatherClockView.this.getContext());
            }
        });
        temperatureView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                WidgetWeatherActivity.addListener(SamsungWeatherClockView.this);
                WidgetWeatherActivity.launch(SamsungWeatherClockView.this.getContext());
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The spinner starts only when a task was actually started; with no network or no
                // stored place, the icon stays still.
                if (SamsungWeatherClockView.this.refreshWeather(SamsungWeatherClockView.this.getContext())) {
                    // Both pivots use half the icon's width, which is its centre when the icon is
                    // square.
                    SamsungWeatherClockView.this.refreshIcon.setPivotX(((float) SamsungWeatherClockView.this.refreshIcon.getWidth()) / 2.0f);
                    SamsungWeatherClockView.this.refreshIcon.setPivotY(((float) SamsungWeatherClockView.this.refreshIcon.getWidth()) / 2.0f);
                    // The old animator is ended before being replaced, so two rotations never run
                    // on the icon at once.
                    if (SamsungWeatherClockView.this.refreshAnimator != null) {
                        SamsungWeatherClockView.this.refreshAnimator.end();
                    }
                    SamsungWeatherClockView.this.refreshAnimator = ObjectAnimator.ofFloat(SamsungWeatherClockView.this.refreshIcon, View.ROTATION, new float[]{0.0f, 360.0f});
                    // A repeat count of -1 is ObjectAnimator.INFINITE: one turn every 600 ms until
                    // end() is called, for example by onWeatherError.
                    SamsungWeatherClockView.this.refreshAnimator.setDuration(600).setRepeatCount(-1);
                    SamsungWeatherClockView.this.refreshAnimator.start();
                }
            }
        });
    }
    
    public SamsungWeatherClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SamsungWeatherClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public final void onWeatherError(Exception e) {
        if (this.refreshAnimator != null) {
            // View.post runs end() on the UI thread, whichever thread reports the error.
            SamsungWeatherClockView.this.post(new Runnable() {
                public final void run() {
                    SamsungWeatherClockView.this.refreshAnimator.end();
                }
            });
        }
    }
    
    @Override
    public final void refreshWeather(WeatherData.PlaceWeather placeWeather) {
        updateViews();
    }
    
    public final boolean refreshWeather(Context context) {
        // The place is reloaded before the network check, so weatherData is refreshed even when
        // this method returns false.
        this.weatherData = WidgetWeatherActivity.loadPlace(context.getSharedPreferences("widget_weather_preference", 0), null);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, or one that is not available, the method returns false without
        // starting a task.
        if (activeNetworkInfo == null || (!activeNetworkInfo.isAvailable())) {
            return false;
        }
        // With no stored place, the method opens the place picker and returns false instead of
        // querying.
        if (this.weatherData == null) {
            WidgetWeatherActivity.addListener(this);
            WidgetWeatherActivity.launch(getContext());
            return false;
        }
        String query = WeatherData.buildQuery(this.weatherData);
        if (this.weatherTask != null) {
            // A running task is cancelled before it is replaced; mayInterruptIfRunning is true
            // only when the task is not already cancelled.
            this.weatherTask.cancel(!this.weatherTask.isCancelled());
        }
        this.weatherTask = new WeatherTask();
        this.weatherTask.setListener(this);
        // The request code is sent with the task, but onResult does not check it.
        this.weatherTask.setRequestCode(102);
        this.weatherTask.execute(new String[]{query});
        return true;
    }
    
    public final void setTintColor(int color) {
        this.temperatureView.setTextColor(color);
        this.timeView.setTextColor(color);
        this.descriptionView.setTextColor(color);
        this.refreshIcon.setColorFilter(color);
        this.weatherIcon.setColorFilter(color);
        this.windIcon.setColorFilter(color);
    }
    
    public final void updateViews() {
        this.weatherData = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
        if (this.weatherData != null) {
            // A negative code skips the icon and the update time, but the temperature and
            // condition below are still shown.
            if (this.weatherData.getCode() >= 0) {
                long y = WidgetWeatherActivity.getUpdateTime(this.prefs);
                // An update time of 0 means none is stored, so the current time is shown instead.
                if (y == 0) {
                    y = AppHelpers.currentTimeMillis();
                }
                // Any failure while setting the icon is swallowed, so the old image stays and the
                // rest of the view still updates.
                try {
                    weatherIcon.setImageResource(this.weatherData.getIconRes());
                } catch (Exception e) {
                }
                // Uses the default locale and time zone; for example, "3/07 14:05" appears after a
                // string-resource prefix.
                String format = new SimpleDateFormat("M/dd HH:mm").format(new Date(y));
                TextView textView = this.timeView;
                textView.setText(getResources().getString(2131888078) + format);
            }
            this.temperatureView.setText(this.weatherData.getTemperature());
            // An empty condition leaves the previous description in place. Both branches return,
            // so the placeholders below apply only when no place is stored.
            if (!TextUtils.isEmpty(this.weatherData.getCondition())) {
                this.descriptionView.setText(this.weatherData.getCondition());
                return;
            }
            return;
        }
        // No stored place: a placeholder icon and placeholder texts are shown.
        this.weatherIcon.setImageResource(2131233304);
        this.descriptionView.setText(2131888077);
        this.timeView.setText(2131888073);
    }
    
    @Override
    public final void onResult(int requestCode, String result) {
        // The raw JSON is saved before parsing is passed to the background executor.
        WidgetWeatherActivity.saveWeatherJson(result, this.prefs.edit());
        BackgroundExecutor.execute(new WeatherLoadTask(this, result));
    }
    
    static void applyWeather(SamsungWeatherClockView samsungWeatherClockView, WeatherForecast weatherForecast, WeatherData.PlaceWeather placeWeather, long currentTimeMillis) {
        if (placeWeather != null) {
            StringBuilder temperatureString = new StringBuilder();
            // With the unit "C", the value is converted and a missing temperature aborts the whole
            // update, so nothing is saved and no stop task is posted. Any other unit, including
            // none stored, appends the value as given with °F.
            if (TextUtils.equals(samsungWeatherClockView.prefs.getString("unit", ""), "C")) {
                if (weatherForecast.getCurrent().temperature == null) {
                    return;
                }
                temperatureString.append(WidgetWeatherActivity.toCelsius(weatherForecast.getCurrent().temperature));
                temperatureString.append("°C");
            }else {
                temperatureString.append(weatherForecast.getCurrent().temperature);
                temperatureString.append("°F");
            }
            int[] tempKeys = WeatherForecast.getTempKeys();
            int[] iconKeys = WeatherForecast.getIconKeys();
            // The code is capped at 48 so it can index the temperature and icon key arrays; for
            // example, 60 becomes 48 and 30 stays 30. parseInt throws on a non-numeric code.
            int min = Math.min(48, Integer.parseInt(weatherForecast.getCurrent().code));
            // A time of 0 is replaced by the current time before it is saved as the update time.
            if (currentTimeMillis == 0) {
                currentTimeMillis = AppHelpers.currentTimeMillis();
            }
            SharedPreferences.Editor edit = samsungWeatherClockView.prefs.edit();
            WidgetWeatherActivity.saveUpdateTime(currentTimeMillis, edit);
            placeWeather.setTemperature(temperatureString.toString());
            placeWeather.setTempKey(tempKeys[min]);
            placeWeather.setCode(min);
            placeWeather.setIconKey(iconKeys[min]);
            placeWeather.setWind(weatherForecast.wind);
            placeWeather.setHumidity(weatherForecast.humidity);
            // A forecast list is stored only when z_2.e accepts it; otherwise the place keeps its
            // previous list.
            if (z_2.e(weatherForecast.getForecasts())) {
                placeWeather.setHourlyForecast(weatherForecast.getForecasts());
            }
            if (z_2.e(weatherForecast.getDailyForecasts())) {
                placeWeather.setDailyForecast(weatherForecast.getDailyForecasts());
            }
            // The update time and the place weather are written through the same editor.
            WidgetWeatherActivity.savePlaceWeather(placeWeather, edit);
            // Posted so WeatherClockStopTask runs on the UI thread after the data has been saved.
            samsungWeatherClockView.post(new WeatherClockStopTask(samsungWeatherClockView));
        }
    }
}
