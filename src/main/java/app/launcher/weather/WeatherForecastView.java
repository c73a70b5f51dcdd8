/*
 * Shows the current weather for the saved place and six hourly slots, and shrinks its texts until
 * they fit the widget's height. init selects the layout, inflates and binds the views, requests
 * weather and registers as an update listener. refreshWeather either starts a background weather
 * task or clears the views when no place is saved. updateWeather fills the hourly slots from
 * forecast entries later than now; with no forecast, it estimates each hour between the day's low
 * and high and caches the estimates by hour in tempCache. onMeasure fits each text to a fixed
 * share of a reference height and adjusts the content padding.
 */
package app.launcher.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;

import app.util2.BackgroundTasks;
import app.background.WeatherTaskRunnable;
import app.widget.BaseWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.util.TypedValue;

public class WeatherForecastView extends BaseWidget implements WidgetWeatherActivity.WeatherUpdateListener {
    ViewGroup contentLayout;
    TextView descriptionText;
    TextView extraText;
    ArrayList<HourlyItem> hourlyItems;
    ImageView iconView;
    /**
     * Layout inflated by initViews; subclasses replace it in useDefaultLayout, which init calls
     * first.
     */
    int layoutRes = R.layout.widget_weather;
    TextView rangeText;
    ImageView stateIcon;
    /**
     * Estimated temperature by hour of day, 0 to 23, in the current unit; cleared when the unit or
     * the current reading changes.
     */
    HashMap<Integer, Integer> tempCache;
    TextView temperatureText;
    /**
     * Unit the views and tempCache were last filled in, updated from the unit preference on each
     * update.
     */
    boolean useCelsius;

    public WeatherForecastView(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.widget_weather);
    }

    @Override
    protected final void init() {
        // Order matters: useDefaultLayout sets layoutRes before initViews inflates it, and the
        // views must be bound before refreshWeather, which can write to them at once.
        super.init();
        useDefaultLayout();
        initViews();
        // Initial load; passing null is fine because loadWeather reads the selected place itself
        // and ignores its argument. A place picked from any weather widget refreshes it too.
        refreshWeather(null);
        WidgetWeatherActivity.addListener(this);
    }

    @Override
    public final void refreshWeather(WeatherData.PlaceWeather data) {
        // The data argument is not used; the place always comes from the saved preferences.
        WeatherData.PlaceWeather currentWeather = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
        if (currentWeather != null) {
            // Fetching runs as a background task with no completion callback.
            BackgroundTasks.runWithCallback(new WeatherTaskRunnable(this, currentWeather, 3), null);
        } else {
            // With no saved place, the views show the cleared placeholder state.
            updateWeather(null, null);
        }
    }

    public void initViews() {
        hourlyItems = new ArrayList<>();
        tempCache = new HashMap<>();
        // Inflates into widgetContainer and attaches the result, so the lookups below find the new
        // views.
        LayoutInflater.from(context).inflate(layoutRes, widgetContainer, true);
        widgetContainer.setPrimaryColor(0xFF2E88BF);
        widgetContainer.setSecondaryColor(0xFF63A8CA);
        temperatureText = findViewById(R.id.temperature);
        descriptionText = findViewById(R.id.txt_placeName);
        rangeText = findViewById(R.id.range);
        extraText = findViewById(R.id.extra);
        iconView = findViewById(R.id.icon);
        contentLayout = findViewById(R.id.content_layout);
        stateIcon = findViewById(R.id.state_image);

        // A tap opens the weather screen and registers this view for updates.
        widgetContainer.setOnClickListener(view -> {
            WidgetWeatherActivity.launch(context);
            WidgetWeatherActivity.addListener(WeatherForecastView.this);
        });

        // Six slots in display order; slot i is labelled i hours after the next full hour.
        addHourlyItem(R.id.hourlyData0Time, R.id.hourlyData0TempText, R.id.hourlyData0Icon);
        addHourlyItem(R.id.hourlyData1Time, R.id.hourlyData1TempText, R.id.hourlyData1Icon);
        addHourlyItem(R.id.hourlyData2Time, R.id.hourlyData2TempText, R.id.hourlyData2Icon);
        addHourlyItem(R.id.hourlyData3Time, R.id.hourlyData3TempText, R.id.hourlyData3Icon);
        addHourlyItem(R.id.hourlyData4Time, R.id.hourlyData4TempText, R.id.hourlyData4Icon);
        addHourlyItem(R.id.hourlyData5Time, R.id.hourlyData5TempText, R.id.hourlyData5Icon);
    }

    private void addHourlyItem(int timeId, int tempId, int iconId) {
        TextView timeText = findViewById(timeId);
        TextView tempText = findViewById(tempId);
        ImageView icon = findViewById(iconId);
        // HourlyItem takes time, icon and temp, in a different order from this method's
        // parameters.
        hourlyItems.add(new HourlyItem(timeText, icon, tempText));
    }

    public void useDefaultLayout() {
        layoutRes = R.layout.widget_weather;
    }

    public void updateWeather(WeatherForecast forecast, WeatherData.PlaceWeather currentWeather) {
        // Hourly labels start at the next hour; after 23 that is 0, and the wrap checks below turn
        // 24 into 0.
        int startHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        // With no current weather, show the placeholder text, blank every hourly slot and hide the
        // icon, then stop before the location buttons are shown.
        if (currentWeather == null) {
            temperatureText.setText(getResources().getString(R.string.weather_clear));
            descriptionText.setText("");
            rangeText.setText("");
            if (extraText != null) extraText.setText("");
            iconView.setVisibility(View.GONE);
            for (HourlyItem item : this.hourlyItems) {
                item.tempText.setText("");
                item.iconView.setImageDrawable(null);
                item.timeText.setText("");
            }
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        // change_location is looked up without a null check, so every layout used must contain it;
        // the extended button is optional.
        findViewById(R.id.change_location).setVisibility(View.VISIBLE);
        View extendedChangeLocation = findViewById(R.id.change_location_extended);
        if (extendedChangeLocation != null) {
            extendedChangeLocation.setVisibility(View.VISIBLE);
        }

        // Only a stored "C" selects Celsius; a missing value defaults to "F".
        boolean widgetCelsius = getContext().getSharedPreferences("widget_weather_preference", 0).getString("unit", "F").equals("C");
        String unit;
        if (widgetCelsius) {
            // A unit switch clears tempCache, since its values were computed in the old unit.
            if (!useCelsius) {
                tempCache.clear();
                useCelsius = true;
            }
            unit = "°C";
        } else {
            if (useCelsius) {
                tempCache.clear();
                useCelsius = false;
            }
            unit = "°F";
        }

        String currentTemp = currentWeather.getTemperature();
        // A reading that differs from the text currently shown clears tempCache, so the hourly
        // estimates are recomputed.
        if (!TextUtils.equals(currentTemp, temperatureText.getText())) {
            tempCache.clear();
        }
        temperatureText.setText(useCelsius ? WidgetWeatherActivity.toCelsius(currentTemp) : currentTemp);

        try {
            // If the icon lookup throws, a fixed clear-night icon is shown instead.
            iconView.setImageResource(currentWeather.getIconRes());
        } catch (Exception e) {
            iconView.setImageResource(R.drawable.ic_weather_clear_night);
        }

        descriptionText.setText(currentWeather.getCondition());
        rangeText.setText(useCelsius ? WidgetWeatherActivity.toCelsius(currentWeather.getHighTemp()) + "/" + WidgetWeatherActivity.toCelsius(currentWeather.getLowTemp())
                : currentWeather.getHighTemp() + "/" + currentWeather.getLowTemp());
        if (extraText != null) {
            extraText.setText(currentWeather.getHumidity());
        }

        int currentLow = 0;
        int currentHigh = 0;
        try {
            // Strips the unit suffixes before parsing; if a parse throws, that value and any later
            // one stay 0 and no conversion is applied.
            currentLow = Integer.parseInt(currentWeather.getLowTemp().replace("°C", "").replace("°F", "").trim());
            currentHigh = Integer.parseInt(currentWeather.getHighTemp().replace("°C", "").replace("°F", "").trim());
            if (useCelsius) {
                // Converts Fahrenheit to Celsius with rounding: a low of 50 becomes (50 - 32) * 5
                // / 9 = 10, and a high of 70 becomes 21.1, rounded to 21.
                currentLow = Math.round((currentLow - 32) * 5 / 9f);
                currentHigh = Math.round((currentHigh - 32) * 5 / 9f);
            }
        } catch (Exception ignored) {}

        // Current time in seconds, compared with each forecast entry's time.
        long nowTimestamp = System.currentTimeMillis() / 1000;
        int offsetIndex;

        // With a forecast, slots are filled from the first entry later than now; the estimate
        // below is never used in this case.
        if (forecast != null) {
            ArrayList<WeatherForecast.DailyForecast> dailyForecasts = forecast.getForecasts();
            for (offsetIndex = 0; offsetIndex < dailyForecasts.size(); offsetIndex++) {
                if (nowTimestamp < dailyForecasts.get(offsetIndex).time) {

                    for (int i = 0; i < hourlyItems.size(); i++) {
                        int index = offsetIndex + i;
                        // If the entries run out, the remaining slots keep what they showed
                        // before.
                        if (index >= dailyForecasts.size()) break;

                        WeatherForecast.DailyForecast day = dailyForecasts.get(index);
                        HourlyItem item = hourlyItems.get(i);

                        String temp = day.temperature;
                        if (useCelsius) {
                            temp = WidgetWeatherActivity.toCelsius(temp);
                        }

                        item.tempText.setText(temp + unit);
                        int iconRes = day.getIconRes();
                        // An entry icon of -1 falls back to the current weather's icon.
                        if (iconRes == -1) {
                            iconRes = currentWeather.getIconRes();
                        }
                        item.iconView.setImageResource(iconRes);
                        // The label comes from startHour, not from the entry's own time.
                        item.timeText.setText(startHour + ":00");
                        startHour++;
                        if (startHour == 24) startHour = 0;
                    }
                    return;
                }
            }
            // No entry lies in the future, so the hourly slots are left unchanged.
            return;
        }

        // With no forecast, each hour is estimated from the parsed values: endHour holds the day's
        // high and startTemp the low.
        int endHour = currentHigh;
        int startTemp = currentLow;

        for (HourlyItem item : this.hourlyItems) {
            int timeKey = startHour % 24;

            // A cache miss fills the table for the whole day at once, so later slots of the same
            // day read from the cache.
            Integer cachedTemp = tempCache.get(timeKey);
            if (cachedTemp == null) {
                int range = endHour - startTemp;

                // Hours 14 and 15 are set to the high, and hours 0, 1 and 23 to the low, but only
                // when the missed hour is in that group. Every hour from 0 to 23 is covered after
                // the fill, so cachedTemp is never null below.
                if (timeKey == 14 || timeKey == 15) {
                    tempCache.put(14, endHour);
                    tempCache.put(15, endHour);
                }
                if (timeKey == 0 || timeKey == 1 || timeKey == 23) {
                    tempCache.put(0, startTemp);
                    tempCache.put(1, startTemp);
                    tempCache.put(23, startTemp);
                }

                // Example with a low of 50 and a high of 76: range 26, warmStep 2, coolStep about
                // 3.71.
                float warmStep = range / 13.0f; // rise from the night low to the afternoon high
                float coolStep = range / 7.0f;  // fall from the afternoon high toward the night low

                // On the rising side, early hours round up and hours from 10 round down: hour 2 is
                // 52, hour 7 is 62, hour 8 uses eight steps for 66, and hour 12 is 74.
                tempCache.put(2, (int) Math.ceil(startTemp + (warmStep * 1)));
                tempCache.put(3, (int) Math.ceil(startTemp + (warmStep * 2)));
                tempCache.put(4, (int) Math.ceil(startTemp + (warmStep * 3)));
                tempCache.put(5, (int) Math.ceil(startTemp + (warmStep * 4)));
                tempCache.put(6, (int) Math.ceil(startTemp + (warmStep * 5)));
                tempCache.put(7, (int) Math.ceil(startTemp + (warmStep * 6)));
                tempCache.put(8, (int) Math.ceil(startTemp + (warmStep * 8)));

                tempCache.put(9, (int) Math.ceil(startTemp + (warmStep * 9)));
                tempCache.put(10, (int) Math.floor(startTemp + (warmStep * 10)));
                tempCache.put(11, (int) Math.floor(startTemp + (warmStep * 11)));
                tempCache.put(12, (int) Math.floor(startTemp + (warmStep * 12)));

                // Capped at the high: min(76, 76) gives 76 in the example.
                tempCache.put(13, (int) Math.min(endHour, Math.floor(startTemp + (warmStep * 13))));

                // On the falling side, hour 16 is floor(76 - 3.71) = 72 and hour 19 is ceil(76 -
                // 14.86) = 62.
                tempCache.put(16, (int) Math.floor(endHour - (coolStep * 1)));
                tempCache.put(17, (int) Math.floor(endHour - (coolStep * 2)));
                tempCache.put(18, (int) Math.floor(endHour - (coolStep * 3)));
                tempCache.put(19, (int) Math.ceil(endHour - (coolStep * 4)));
                tempCache.put(20, (int) Math.ceil(endHour - (coolStep * 5)));
                tempCache.put(21, (int) Math.ceil(endHour - (coolStep * 6)));

                // Keeps hour 22 at or above the low.
                tempCache.put(22, (int) Math.max(startTemp, Math.ceil(endHour - (coolStep * 7))));

                cachedTemp = tempCache.get(timeKey);
            }

            // Unboxes the cached value and appends the unit, for example 62°F.
            item.tempText.setText((int)cachedTemp + unit);
            // Without a forecast, every slot shows the current weather's icon.
            item.iconView.setImageResource(currentWeather.getIconRes());
            item.timeText.setText(startHour + ":00");

            startHour++;
            if (startHour == 24) {
                startHour = 0;
            }
        }
    }

    /**
     * Views of one hourly slot, filled by updateWeather and sized by onMeasure.
     */
    public static final class HourlyItem {
        public TextView tempText;
        public TextView timeText;
        public ImageView iconView;

        HourlyItem(TextView time, ImageView icon, TextView temp) {
            this.timeText = time;
            this.iconView = icon;
            this.tempText = temp;
        }
    }

    public static final int hourlyOffset = 0;

    /**
     * After the default measuring, derives a reference height and shrinks each text until it fits
     * a fixed share of it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams currentLayoutParams = widgetContainer.getLayoutParams();
        int height = currentLayoutParams.height;

        ViewGroup.LayoutParams parentViewLayoutParams = getLayoutParams();
        View parent = this;
        int count = 0;
        // Climbs at most six ancestors looking for launcher cell params, stopping early at a null
        // parent.
        while (count < 6 && !(parentViewLayoutParams instanceof CellLayout.LayoutParams)) {
            parent = (ViewGroup) parent.getParent();
            if (parent == null) {
                break;
            }
            parentViewLayoutParams = parent.getLayoutParams();
            count++;
        }
        // Reference height is two cells' worth of the widgetContainer height, taken from the span when known.
        if (cellHSpan > 0 && cellVSpan > 0) {
            // Example: a container height of 600 and a cellVSpan of 3 give cells of 200 and a
            // reference of 400. With neither span source, the container height itself is used.
            int cellHeight = currentLayoutParams.height / cellVSpan;
            height = cellHeight * 2;
        } else if (parentViewLayoutParams instanceof CellLayout.LayoutParams) {
            // Uses params found by the walk above.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) parentViewLayoutParams;
            int cellHeight = currentLayoutParams.height / lp.cellVSpan;
            height = cellHeight * 2;
        }
        // Starts at 14 sp and drops 2 px per pass until the unbounded measured height is at most
        // 12% of the reference, which is 48 px for a reference of 400.
        temperatureText.setTextSize(14);
        while (true) {
            temperatureText.measure(0, 0);
            int h = temperatureText.getMeasuredHeight();
            if (0.12d * height < h) {
                temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureText.getTextSize() - 2.0f));
            } else {
                int temperatureHeight = h;

                ((View) stateIcon.getParent()).measure(0, MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY));
                // The state icon and its parent are measured exactly at the temperature text's
                // height, so the icon matches that line.
                stateIcon.measure(MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(temperatureHeight, MeasureSpec.EXACTLY));

                // Same fitting, starting from 43 sp with a 28.8% limit.
                descriptionText.setTextSize(43);
                while (true) {
                    descriptionText.measure(0, 0);
                    int measuredHeight = descriptionText.getMeasuredHeight();
                    if (0.288d * height < measuredHeight) {
                        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (descriptionText.getTextSize() - 2.0f));
                    } else {
                        int updatedHeight = measuredHeight;

                        // Taken from the default measuring above, not refitted.
                        int iconHeight = iconView.getMeasuredHeight();

                        // The range text is fitted from 13 sp to an 11.5% limit, and the extra
                        // text then copies its size.
                        rangeText.setTextSize(13);
                        while (true) {
                            rangeText.measure(0, 0);
                            int targetHeight = rangeText.getMeasuredHeight();
                            if (0.115d * height < targetHeight) {
                                rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rangeText.getTextSize() - 2.0f));
                            } else {
                                int newHeight = targetHeight;

                                extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeText.getTextSize());
                                extraText.measure(0, 0);
                                int extraHeight = extraText.getMeasuredHeight();

                                // Only the first slot's time text is fitted, from 12 sp to an 11%
                                // limit. If it shrank at least once, its size is copied to every
                                // slot's time and temp text; otherwise the other slots keep their
                                // layout sizes.
                                if (!this.hourlyItems.isEmpty()) {
                                    HourlyItem firstItem = this.hourlyItems.get(0);
                                    firstItem.timeText.setTextSize(12);
                                    firstItem.timeText.measure(0, 0);
                                    int tempHeight = firstItem.timeText.getMeasuredHeight();

                                    TextView adjustableText = firstItem.timeText;
                                    float updatedTextSize = -1.0F;

                                    while (true) {
                                        if (0.11d * height < tempHeight) {
                                            adjustableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (adjustableText.getTextSize() - 2.0F));
                                            firstItem.timeText.measure(0, 0);
                                            tempHeight = firstItem.timeText.getMeasuredHeight();
                                            updatedTextSize = firstItem.timeText.getTextSize();
                                        } else {
                                            break;
                                        }
                                    }

                                    if (updatedTextSize > 0.0F) {
                                        for (HourlyItem item : this.hourlyItems) {
                                            item.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedTextSize);
                                            item.tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedTextSize);
                                            item.timeText.measure(0, MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY));
                                            item.tempText.measure(0, MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY));
                                            ((ViewGroup) item.timeText.getParent()).measure(0, 0);
                                        }
                                    }
                                }
                                if (this.contentLayout != null) {
                                    int paddingTop = this.contentLayout.getPaddingTop();
                                    int paddingBottom = this.contentLayout.getPaddingBottom();
                                    // Example: a reference of 400 minus heights of 48, 100, 80, 40
                                    // and 40 leaves 92; if the current paddings sum to more, say
                                    // 120, each becomes 46.
                                    int remainingHeight = height - temperatureHeight - updatedHeight - iconHeight - newHeight - extraHeight;
                                    if (remainingHeight < paddingTop + paddingBottom) {
                                        this.contentLayout.setPadding(this.contentLayout.getPaddingLeft(), remainingHeight / 2, this.contentLayout.getPaddingRight(), remainingHeight / 2);
                                    }
                                }
                                // The rows again, at the texts' fitted sizes and in their rows' widths (the fitting measured them unbounded).
                                widgetContainer.measure(MeasureSpec.makeMeasureSpec(widgetContainer.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(widgetContainer.getMeasuredHeight(), MeasureSpec.EXACTLY));
                                // The nested loops leave only through this return.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
