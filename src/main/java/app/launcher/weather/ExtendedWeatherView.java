/*
 * Extends the forecast view with a larger layout and five day rows, each showing a day's high, low
 * and icon. The parent's init first calls useDefaultLayout, which here selects the extended
 * layout. It then calls initViews, which binds the parent's views before collecting the five rows.
 * Each weather update fills the current and hourly views through the parent, then fills the day
 * rows from the daily forecasts. When an update brings no forecast, the last one received is kept
 * and reused.
 */
package app.launcher.weather;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;

import java.util.ArrayList;

/**
 * Forecast widgetContainer that also shows five days of high, low and icon.
 */
public final class ExtendedWeatherView extends WeatherForecastView {
    /**
     * Day rows in display order, so index i shows forecast day i; null until initViews runs, which
     * updateWeather checks before filling.
     */
    ArrayList<DayViewHolder> dayViews;
    /**
     * Last non-null forecast received; an update that passes a null forecast redraws the rows from
     * this one.
     */
    WeatherForecast weatherData;

    public ExtendedWeatherView(Context context) {
        super(context);
        // Requests weather through the parent's refreshWeather; with no saved place that calls
        // updateWeather(null, null).
        refreshWeather(null);
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.widget_weather);
    }

    @Override
    public final void initViews() {
        super.initViews();
        dayViews = new ArrayList<>();
        // Each row's ids share a dailyData prefix with the row number, and rows are added in that
        // order so list position matches forecast position.
        TextView dayText0 = findViewById(R.id.dailyData0Day);
        TextView rangeText0 = findViewById(R.id.dailyData0Range);
        TextView descText0 = findViewById(R.id.dailyData0Desc);
        ImageView iconView0 = findViewById(R.id.dailyData0Icon);
        DayViewHolder dayViewHolder0 = new DayViewHolder(dayText0, rangeText0, descText0, iconView0);
        this.dayViews.add(dayViewHolder0);
        TextView dayText1 = findViewById(R.id.dailyData1Day);
        TextView rangeText1 = findViewById(R.id.dailyData1Range);
        TextView descText1 = findViewById(R.id.dailyData1Desc);
        ImageView iconView1 = findViewById(R.id.dailyData1Icon);
        DayViewHolder dayViewHolder1 = new DayViewHolder(dayText1, rangeText1, descText1, iconView1);
        this.dayViews.add(dayViewHolder1);
        TextView dayText2 = findViewById(R.id.dailyData2Day);
        TextView rangeText2 = findViewById(R.id.dailyData2Range);
        TextView descText2 = findViewById(R.id.dailyData2Desc);
        ImageView iconView2 = findViewById(R.id.dailyData2Icon);
        DayViewHolder dayViewHolder2 = new DayViewHolder(dayText2, rangeText2, descText2, iconView2);
        this.dayViews.add(dayViewHolder2);
        TextView dayText3 = findViewById(R.id.dailyData3Day);
        TextView rangeText3 = findViewById(R.id.dailyData3Range);
        TextView tempText3 = findViewById(R.id.dailyData3Desc);
        ImageView iconView3 = findViewById(R.id.dailyData3Icon);
        DayViewHolder dayViewHolder3 = new DayViewHolder(dayText3, rangeText3, tempText3, iconView3);
        this.dayViews.add(dayViewHolder3);
        TextView dayText4 = findViewById(R.id.dailyData4Day);
        TextView rangeText4 = findViewById(R.id.dailyData4Range);
        TextView tempText4 = findViewById(R.id.dailyData4Desc);
        ImageView iconView4 = findViewById(R.id.dailyData4Icon);
        DayViewHolder dayViewHolder4 = new DayViewHolder(dayText4, rangeText4, tempText4, iconView4);
        this.dayViews.add(dayViewHolder4);
    }

    @Override
    public final void useDefaultLayout() {
        // Set before the parent's initViews inflates layoutRes, so the extended layout is the one
        // inflated.
        layoutRes = R.layout.widget_weather_extended;
    }

    @Override
    public final void updateWeather(WeatherForecast forecast, WeatherData.PlaceWeather currentWeather) {
        // The parent sets useCelsius from the unit preference here, and the row loop below reads
        // it.
        super.updateWeather(forecast, currentWeather);
        try {
            if (forecast != null) {
                weatherData = forecast;
            }
            // Rows are filled only when at least five daily forecasts exist; with fewer, the rows
            // keep their earlier contents.
            if (dayViews != null && weatherData.getDailyForecasts() != null && weatherData.getDailyForecasts().size() >= 5) {
                int[] iconTable = WeatherForecast.getIconResources();
                ArrayList<WeatherForecast.DayForecast> forecasts = weatherData.getDailyForecasts();
                for (int i = 0; i < forecasts.size() && i < this.dayViews.size(); i++) {
                    DayViewHolder holder = dayViews.get(i);
                    WeatherForecast.DayForecast day = forecasts.get(i);
                    holder.dayText.setText(day.day);
                    // rangeText receives the high and descText the low, so a high of 68 and a low
                    // of 51 show as 68°F and 51°F.
                    if (this.useCelsius) {
                        holder.rangeText.setText(WidgetWeatherActivity.toCelsius(day.high) + "°C");
                        holder.descText.setText(WidgetWeatherActivity.toCelsius(day.low) + "°C");
                    } else {
                        holder.rangeText.setText(day.high + "°F");
                        holder.descText.setText(day.low + "°F");
                    }
                    // iconCode is an index into the icon table. An out-of-range code leaves the
                    // old icon, while a non-numeric one throws, and the catch below then stops
                    // filling the remaining rows.
                    int code = Integer.parseInt(day.iconCode);
                    if (code >= 0 && code < iconTable.length) {
                        holder.iconView.setImageResource(iconTable[code]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the parent's measuring, which shrinks the text sizes to fit the widget height.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widgetContainer.getLayoutParams();
    }

    /**
     * The four views of one day row; the constructor's temp argument becomes rangeText, which
     * shows the high.
     */
    private static final class DayViewHolder {
        TextView dayText;
        TextView rangeText;
        TextView descText;
        ImageView iconView;

        DayViewHolder(TextView day, TextView temp, TextView desc, ImageView icon) {
            this.dayText = day;
            this.rangeText = temp;
            this.descText = desc;
            this.iconView = icon;
        }
    }
}
