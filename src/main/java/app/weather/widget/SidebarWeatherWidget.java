/*
 * Shows the saved place's current weather in a sidebar card, with a six-column grid of daily
 * forecasts that can be expanded. The constructor reads the stored place and forecast JSON, reads
 * the unit and refresh settings, inflates the layout and wires up a ForecastAdapter. Drawing goes
 * through showWeather, which sets the hasData and hasHistory flags, then calls updateViews for the
 * header and updateForecast for the grid. refreshWeather replaces location and weather after a
 * place is chosen, and onResult replaces weather when a WeatherTask started by a unit change
 * returns. refreshIfNeeded, run on attach and by reload, redraws from the data already held.
 */
package app.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.lib.BlurConstraintLayoutWidget;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherTask;
import com.weather.widget.WidgetWeatherActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SidebarWeatherWidget extends BlurConstraintLayoutWidget implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, WidgetWeatherActivity.WeatherUpdateListener, WeatherTask.Callback {

    private View headerView;
    private TextView cityNameView;
    private TextView highLowView;
    private TextView summaryView;
    private TextView currentTempView;
    private TextView dateView;
    private TextView subtitleView;
    private AppCompatImageView expandButton;
    private ImageView weatherIcon;
    private LinearLayout forecastContainer;
    private RecyclerView forecastList;
    private ConstraintLayout contentLayout;
    /**
     * Set once showWeather receives a non-null forecast; refreshIfNeeded checks it before calling
     * updateViews.
     */
    private boolean hasData = false;
    /**
     * Sent to WidgetWeatherActivity as the "have_history" extra when the header or forecast info
     * is tapped.
     */
    private boolean hasHistory = false;

    private Context context;
    private boolean useCelsius = true;
    private boolean expanded;
    /**
     * Set when the unit changes; refreshIfNeeded compares the time since then with 21600000 ms,
     * which is six hours.
     */
    private long lastUpdateTime;
    /**
     * Milliseconds: the hour count from "preference_auto_refresh" times 3,600,000, so "3" gives
     * 10,800,000.
     */
    public int refreshInterval;
    private SharedPreferences prefs;
    /**
     * Stays null if parsing in the constructor throws, and updateViews then changes nothing.
     */
    WeatherForecast weather;
    private WeatherData.PlaceWeather location;
    /**
     * Kept so that a later unit change can cancel a request that is still running.
     */
    private WeatherTask weatherTask;
    private ForecastAdapter forecastAdapter;

    public SidebarWeatherWidget(Context context) {

        super(context, null);

        ArrayList<WeakReference<WidgetWeatherActivity.WeatherUpdateListener>> listeners = WidgetWeatherActivity.listeners;
        this.location = WidgetWeatherActivity.loadPlace(context.getSharedPreferences("widget_weather_preference", 0), null);
        // A parse failure leaves weather null, so the card starts empty until showWeather receives
        // data.
        try {
            String json = WidgetWeatherActivity.loadWeatherJson(context.getSharedPreferences("widget_weather_preference", 0));
            this.weather = WeatherData.parseForecast(this.location, json);
        } catch (Exception e) {
            // ignored
        }
        this.refreshInterval = 1000 * 60 * 60;
        this.lastUpdateTime = 0L;
        this.context = context;
        if (context instanceof Launcher)
            prefs = ((Launcher) context).getSharedPrefs();
        // This listener is unregistered in onDetachedFromWindow. Registration is repeated in
        // onAttachedToWindow, so a re-attached instance listens again.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // A place picked from any weather card or widget shows here too, not only from this card's tap.
        WidgetWeatherActivity.addListener(this);

        hasData = false;

        // Here the unit comes from the key "unit" in the weather file, with "C" meaning Celsius;
        // later changes arrive as "preference_unit" in the launcher preferences.
        if (getContext().getSharedPreferences("widget_weather_preference", 0).getString("unit", "F").equals("C"))
            useCelsius = true;
        else
            useCelsius = false;

        // A missing or non-numeric value keeps one hour; "2" gives 2 × 3,600,000 = 7,200,000 ms.
        int hours = 1;
        try {
            hours = Integer.parseInt(prefs.getString("preference_auto_refresh", "1"));
        } catch (Throwable ignored) {
        }
        refreshInterval = 1000 * 60 * 60 * hours;

        // attachToRoot is true, so the inflated views become children of this widget and the
        // findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.widget_weather_2, this, true);

        headerView  = findViewById(R.id.header_info);
        cityNameView = findViewById(R.id.location_view);
        highLowView = findViewById(R.id.highlow_view);
        summaryView = findViewById(R.id.summary_view);
        currentTempView = findViewById(R.id.temperature_view);
        dateView = findViewById(R.id.date_view);
        subtitleView = findViewById(R.id.subtitle_view);
        expandButton = findViewById(R.id.expandCollapseButton);
        weatherIcon = findViewById(R.id.today_icon_view);
        forecastContainer = findViewById(R.id.expanded_view);
        forecastList = findViewById(R.id.forecasts);
        contentLayout = findViewById(R.id.contentLayout);

        // Six columns match the at most six items built by updateForecast, so all the days fit on
        // one row.
        forecastList.setLayoutManager(new GridLayoutManager(context, 6));
        // The dark-theme flag passed here decides the cell text color each time a holder is
        // created.
        forecastAdapter = new ForecastAdapter(this.context, darkMode);
        // The adapter keeps its own copy of the unit flag; a unit change sets it too.
        forecastAdapter.celsius = this.useCelsius;

        forecastList.setAdapter(forecastAdapter);
        // All four listeners go to onClick, which branches on the clicked view's id.
        setOnClickListener(this);
        headerView.setOnClickListener(this);
        findViewById(R.id.forecastInfo).setOnClickListener(this);
        expandButton.setOnClickListener(this);

        getViewTreeObserver().addOnScrollChangedListener(new EmptyScrollListener());

        // refresh repeats this same coloring whenever the theme changes.
        int color = getTextColor();
        TextView weatherLabel = headerView.findViewById(R.id.weather_label);
        weatherLabel.setTextColor(color);
        cityNameView.setTextColor(color);
        highLowView.setTextColor(color);
        summaryView.setTextColor(color);
        currentTempView.setTextColor(color);
        dateView.setTextColor(color);
        subtitleView.setTextColor(color);

        Drawable expand = getResources().getDrawable(R.drawable.expand_down_big);
        expandButton.setImageDrawable(expand);
        expandButton.setColorFilter(color);

        // A drawable's alpha runs 0–255 while a view's runs 0–1, so the high factor is scaled by
        // 255 for the arrow and used directly for the subtitle.
        expand.setAlpha((int) (255 * getScaleFactorHigh()));
        subtitleView.setAlpha(getScaleFactorHigh());

        highLowView.setAlpha(getScaleFactorLow());
        currentTempView.setAlpha(getScaleFactorLow());
        dateView.setAlpha(getScaleFactorLow());
    }

    /**
     * Makes the content visible and calls updateViews only when data exists and both time checks
     * pass. It then always passes the held forecast to showWeather, which calls updateViews again
     * when that forecast is non-null.
     */
    private void refreshIfNeeded() {
        contentLayout.setVisibility(VISIBLE);

        if (this.hasData && System.currentTimeMillis() - 0 < this.refreshInterval && System.currentTimeMillis() - this.lastUpdateTime < 21600000) {
            this.updateViews();
        }

        this.showWeather(weather);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        int n = 1;
        // Android can report a null key when preferences are cleared, and a switch on a null
        // String throws.
        if (key == null) return;
        switch (key) {
            case "city":
            case "current_temp": {
                this.updateViews();
                break;
            }
            case "preference_auto_refresh": {
                try {
                    // If parsing fails, n stays 1, so the interval falls back to one hour.
                    n = Integer.parseInt(this.prefs.getString(key, "1"));
                } catch (Throwable ignored) {
                }
                this.refreshInterval = 1000 * 60 * 60 * n;
                break;
            }
            case "preference_unit": {
                n = 1;
                try {
                    n = Integer.parseInt(this.prefs.getString(key, "1"));
                } catch (Throwable ignored) {
                }
                // A stored value of 1 means Celsius; "0" gives Fahrenheit, and unparsable text
                // leaves n at 1, which means Celsius.
                this.useCelsius = n == 1;
                forecastAdapter.celsius = this.useCelsius;
                this.lastUpdateTime = System.currentTimeMillis();

                // A fetch needs a saved place with a city. Without one only the flags change, and
                // the views show the new unit at their next redraw.
                if (this.location != null && !TextUtils.isEmpty(this.location.getCity())) {

                    String place = WeatherData.buildQuery(location);
                    if (weatherTask != null) {
                        // An earlier request is cancelled before the new one starts; the argument
                        // is true only when that task is not already cancelled.
                        weatherTask.cancel(!weatherTask.isCancelled());
                    }

                    weatherTask = new WeatherTask();
                    weatherTask.setListener(this);
                    // onResult checks for code 102 before it uses a response.
                    weatherTask.setRequestCode(102);
                    weatherTask.execute(new String[] {place});
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turns at most the first six day forecasts into adapter items, so nine days give six cells
     * and three give three. iconCode must be a decimal number: parseInt throws otherwise, and the
     * catch in showWeather then skips the grid update.
     */
    private void updateForecast(ArrayList forecasts) {

        ArrayList<ForecastItem> items = new ArrayList<ForecastItem>();
        for (int i = 0; i < 6 && i < forecasts.size(); ++i) {
            WeatherForecast.DayForecast day = (WeatherForecast.DayForecast)forecasts.get(i);
            ForecastItem forecastItem = new ForecastItem();
            forecastItem.lowTemp = day.low;
            forecastItem.highTemp = day.high;
            forecastItem.iconIndex = Integer.parseInt(day.iconCode);
            forecastItem.description = day.day;
            items.add(forecastItem);
        }
        forecastAdapter.setItems(items);
    }

    /**
     * Fills the header from weather and location. An exception, for example from a null location,
     * is printed and stops the remaining updates, while views already set keep their new text.
     */
    private void updateViews() {
        if (this.weather != null) {
            try {
                WeatherForecast.Current currentConditions = this.weather.getCurrent();

                // The main temperature is used first, then the fallback; if both are empty the
                // text is left unchanged.
                if (!TextUtils.isEmpty(currentConditions.temperature))
                    currentTempView.setText(useCelsius ? WidgetWeatherActivity.toCelsius(currentConditions.temperature) : currentConditions.temperature);
                else if (!TextUtils.isEmpty(currentConditions.fallbackTemperature))
                    currentTempView.setText(useCelsius ? WidgetWeatherActivity.toCelsius(currentConditions.fallbackTemperature) : currentConditions.fallbackTemperature);

                dateView.setText(getResources().getString(R.string.today, weather.getToday().temperature));

                final int icon = this.location.getIconRes();
                // An icon id of 0 names no resource, so the placeholder image is shown instead.
                weatherIcon.setImageResource(icon == 0 ? R.drawable.weather_none_available : icon);

                cityNameView.setText(location.getCity());
                summaryView.setText(weather.summary);

                // Day 0 is taken as today, and its values are shown as "high° / low°" in the
                // current unit.
                if ( weather.getDailyForecasts().size() > 0) {
                    if (useCelsius) {
                        highLowView.setText(String.format("%s° / %s°", WidgetWeatherActivity.toCelsius(((WeatherForecast.DayForecast) weather.getDailyForecasts().get(0)).high), WidgetWeatherActivity.toCelsius(((WeatherForecast.DayForecast) weather.getDailyForecasts().get(0)).low)));
                    } else {
                        highLowView.setText(String.format("%s° / %s°", ((WeatherForecast.DayForecast) weather.getDailyForecasts().get(0)).high, ((WeatherForecast.DayForecast) weather.getDailyForecasts().get(0)).low));
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResult(int n, String s) {
        if (n == 102) {
            WidgetWeatherActivity.saveWeatherJson(s, WidgetWeatherActivity.getPrefs(this.getContext()).edit());
            try {
                WeatherForecast weatherForecast = WeatherData.parseForecast(this.location, s);

                if (weatherForecast != null) {
                    this.weather = weatherForecast;
                }
                this.showWeather(weatherForecast);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onWeatherError(Exception e) {

    }

    @Override
    public final void refreshWeather(WeatherData.PlaceWeather placeWeather) {

        WeatherData.PlaceWeather place = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(context), null);
        if (place != null) {
            this.location = place;
            try {
                WeatherForecast weatherForecast = WeatherData.parseForecast(place, WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(context)));
                if (weatherForecast != null) {
                    this.weather = weatherForecast;
                    refreshIfNeeded();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void reload() {
        refreshIfNeeded();
    }

    /**
     * Null input is ignored. Otherwise the weather text and expand button are shown, the header
     * view is hidden, the flags are set, and the header and grid are redrawn. The grid keeps its
     * old items when the day list is null or empty.
     */
    public final void showWeather(WeatherForecast forecast) {
        if (forecast != null) {
            findViewById(R.id.weatherText).setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            try {

                this.hasHistory = true;
                this.hasData = true;
                this.expandButton.setVisibility(View.VISIBLE);

                summaryView.setText(weather.summary);

                updateViews();

                ArrayList<WeatherForecast.DayForecast> list = forecast.getDailyForecasts();
                if (list != null && !list.isEmpty()) {
                    updateForecast(list);
                }

            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Redraws on every attach, so data saved while the card was detached appears.
        refreshIfNeeded();
    }

    @Override
    public final void onClick(View view) {

        android.support.v4.media.MonthWeekHelper.callToString(view);
        int id = view.getId();
        if (id == R.id.expandCollapseButton) {
            // The arrow turns to 90 degrees when the grid opens and back to 0 when it closes, over
            // 268 ms, while animateHeight resizes the grid.
            expanded = !expanded;
            if (expanded) {
                expandButton.animate().rotation(90f).setDuration(268).start();
                animateHeight(forecastContainer, true);
            } else {
                expandButton.animate().rotation(0f).setDuration(268).start();
                animateHeight(forecastContainer, false);
            }
        } else if (id == R.id.forecastInfo || id == R.id.header_info) {
            // Starting an activity from a context that may not be an activity needs
            // FLAG_ACTIVITY_NEW_TASK, which is added below.
            Intent intent = new Intent(context, WidgetWeatherActivity.class);
            if (hasHistory) {
                intent.putExtra("have_history", true);
            }
            // Registered again so that a place chosen in the activity reaches refreshWeather.
            WidgetWeatherActivity.addListener(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public final void onDetachedFromWindow() {

        prefs.unregisterOnSharedPreferenceChangeListener(this);

        super.onDetachedFromWindow();
    }

    @Override
    public final void refresh(boolean darkTheme) {
        super.refresh(darkTheme);

        if (expandButton != null)
            expandButton.setColorFilter(getTextColor());
        forecastAdapter.darkTheme = darkTheme;

        int color = getTextColor();
        TextView weatherLabel = headerView.findViewById(R.id.weather_label);
        cityNameView.setTextColor(color);
        weatherLabel.setTextColor(color);
        highLowView.setTextColor(color);
        summaryView.setTextColor(color);
        currentTempView.setTextColor(color);
        dateView.setTextColor(color);
        subtitleView.setTextColor(color);

        Drawable expand = getResources().getDrawable(R.drawable.expand_down_big);
        expandButton.setImageDrawable(expand);
        expandButton.setColorFilter(color);
        expand.setAlpha((int) (255 * getScaleFactorHigh()));

        forecastAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one day's strings and icon index, built by updateForecast and read by ForecastAdapter.
     * The temperatures stay in the source unit and are converted at bind time.
     */
    public static final class ForecastItem {

        public String lowTemp;
        public String highTemp;
        public String description;
        public int iconIndex;
    }
}
