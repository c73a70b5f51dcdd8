/*
 * Shows the current weather for the saved place (condition, temperature, high and low, city) plus
 * six hourly columns, and sizes its text to fit the cell it occupies. refreshWeather loads the
 * saved place and hands it, with this widget, to a background WeatherTaskRunnable. updateWeather
 * fills the views, taking hourly values from a forecast when one is given and otherwise estimating
 * them from the day's low and high. Estimates are kept per hour in tempCache until the unit or the
 * condition changes. onMeasure shrinks each text in 2-pixel steps until it fits a fixed share of
 * the height, then trims the content padding if space runs short.
 */
package app.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import app.background.WeatherTaskRunnable;
import app.util2.BackgroundTasks;
import app.widget.BaseWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.util.TypedValue;

public final class WeatherWidget extends BaseWidget implements WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Unit last shown; comparing it with the stored preference tells updateWeather when to drop
     * cached estimates.
     */
    boolean celsius;
    /**
     * A measure spec of 0 is UNSPECIFIED with size 0, so views measured with it take their natural
     * size.
     */
    public static final int ZERO_VALUE;
    ImageView iconView;
    ImageView placeholderIcon;
    TextView conditionText;
    TextView temperatureText;
    TextView rangeText;
    TextView cityText;
    ViewGroup contentLayout;
    ImageView sideIcon;
    /**
     * Overwritten with the 4x1 layout in init before anything is inflated.
     */
    int layoutRes = R.layout.weather_widget_ios_2x2;
    /**
     * Estimated temperature per hour of day, 0 to 23, in the unit currently shown.
     */
    HashMap<Integer, Integer> tempCache;
    /**
     * Six slots in on-screen order; updateWeather fills them left to right, starting from the next
     * whole hour.
     */
    ArrayList<HourSlot> hourSlots;
    /**
     * The height onMeasure gives this view; it starts as the inflated layout's natural height and
     * can be replaced by setCellHeight.
     */
    private int cellHeight;

    static {
        ZERO_VALUE = 0;
    }

    public WeatherWidget(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        super.init();
        this.layoutRes = R.layout.widget_weather_ios_4x1;
        this.hourSlots = new ArrayList<HourSlot>();
        this.tempCache = new HashMap<Integer, Integer>();

        LayoutInflater.from(context).inflate(this.layoutRes, this.widgetContainer, true);
        this.widgetContainer.setPrimaryColor(-1);
        this.widgetContainer.setSecondaryColor(-1);
        // Measured unconstrained, so cellHeight starts as the layout's own height.
        this.widgetContainer.measure(0, 0);
        this.cellHeight = this.widgetContainer.getMeasuredHeight();

        this.conditionText = findViewById(R.id.weather_condition);
        this.temperatureText = findViewById(R.id.temp);
        this.rangeText = findViewById(R.id.temp_range);
        this.cityText = findViewById(R.id.city_name);
        this.iconView = findViewById(R.id.weather_icon);
        this.contentLayout = findViewById(R.id.ios_weather_content);
        this.sideIcon = findViewById(R.id.weather_review_morning);
        this.placeholderIcon = findViewById(R.id.weather_icon_no_one);
        this.widgetContainer.setOnClickListener(new WeatherClickListener(this));

        // Each slot pairs the time, icon and temperature views of one column; the order of these
        // calls is the order in which hours are assigned.
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_1), findViewById(R.id.area_temp_hour_1_img), findViewById(R.id.area_temp_hour_1_txt)));
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_2), findViewById(R.id.area_temp_hour_2_img), findViewById(R.id.area_temp_hour_2_txt)));
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_3), findViewById(R.id.area_temp_hour_3_img), findViewById(R.id.area_temp_hour_3_txt)));
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_4), findViewById(R.id.area_temp_hour_4_img), findViewById(R.id.area_temp_hour_4_txt)));
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_5), findViewById(R.id.area_temp_hour_5_img), findViewById(R.id.area_temp_hour_5_txt)));
        this.hourSlots.add(new HourSlot(findViewById(R.id.area_temp_hour_6), findViewById(R.id.area_temp_hour_6_img), findViewById(R.id.area_temp_hour_6_txt)));

        // refreshWeather ignores its argument, so this just triggers the first load or the empty
        // state.
        this.refreshWeather(null);
        // A place or unit picked from any weather card or widget shows here too, not only from this card's tap.
        WidgetWeatherActivity.addListener(this);
        this.label.setVisibility(View.GONE);
    }

    /**
     * Removes every C and F character, not only a trailing one, so "°C" becomes "°" and "72°F"
     * becomes "72°". Empty or null input comes back unchanged.
     */
    private static String stripUnitSuffix(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.replace("C", "").replace("F", "");
        }
        return value;
    }

    public final void updateWeather(WeatherForecast forecast, WeatherData.PlaceWeather weather) {
        // Starts at the next whole hour: at 13:40 the first column is 14:00, and at 23:10 it wraps
        // to 0:00.
        int currentHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        if (weather != null) {
            this.placeholderIcon.setVisibility(View.GONE);
            View forecastDetail = this.findViewById(R.id.forecast_detail);
            forecastDetail.setVisibility(View.VISIBLE);
            View weatherDetail = this.findViewById(R.id.weather_detail);
            weatherDetail.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);

            String unitSymbol;
            SharedPreferences prefs = this.getContext().getSharedPreferences("widget_weather_preference", 0);
            // Anything other than "C", including no stored value, means Fahrenheit.
            if (prefs.getString("unit", "F").equals("C")) {
                if (!this.celsius) {
                    // Cached estimates are in the old unit, so they are dropped on a switch.
                    this.tempCache.clear();
                    this.celsius = true;
                }
                unitSymbol = "\u00B0C";
            } else {
                if (this.celsius) {
                    this.tempCache.clear();
                    this.celsius = false;
                }
                unitSymbol = "\u00B0F";
            }

            // Always just the degree sign, since both letters are stripped; it follows each hourly
            // value.
            String unitSuffix = stripUnitSuffix(unitSymbol);
            String conditionTextValue = weather.getCondition();

            // Compared before setText, so a new condition discards estimates built for the old
            // one; the same condition keeps them even if the low and high change.
            if (!TextUtils.equals(conditionTextValue, this.conditionText.getText())) {
                this.tempCache.clear();
            }

            this.conditionText.setText(conditionTextValue);
            try {
                this.iconView.setImageResource(weather.getIconRes());
            } catch (Exception ex) {
                // Falls back to a fixed icon if looking up or setting the resource throws.
                this.iconView.setImageResource(R.drawable.ic_sun_morning);
            }

            // The place holds the server's °F, shown in °C as the hours are.
            this.temperatureText.setText(stripUnitSuffix(this.celsius ? WidgetWeatherActivity.toCelsius(weather.getTemperature()) : weather.getTemperature()));
            this.rangeText.setText(stripUnitSuffix(this.celsius ? WidgetWeatherActivity.toCelsius(weather.getHighTemp()) : weather.getHighTemp())
                    + "/" + stripUnitSuffix(this.celsius ? WidgetWeatherActivity.toCelsius(weather.getLowTemp()) : weather.getLowTemp()));

            if (this.cityText != null) {
                this.cityText.setText(weather.getCity());
            }

            long currentTimeSec = System.currentTimeMillis() / 1000L;
            int minTemp = 0;
            int maxTemp = 0;
            try {
                // Non-numeric values leave a bound at 0; if only the high fails, the low stays
                // parsed. Only the estimate branch uses these.
                minTemp = Integer.parseInt((this.celsius ? WidgetWeatherActivity.toCelsius(weather.getLowTemp()) : weather.getLowTemp()).replace("\u00B0C", "").replace("\u00B0F", "").trim());
                maxTemp = Integer.parseInt((this.celsius ? WidgetWeatherActivity.toCelsius(weather.getHighTemp()) : weather.getHighTemp()).replace("\u00B0C", "").replace("\u00B0F", "").trim());
            } catch (Exception ignored) { }

            if (forecast != null) {
                ArrayList<WeatherForecast.DailyForecast> forecastList = forecast.getForecasts();
                for (int i = 0; i < forecastList.size(); i++) {
                    // The first entry whose time, in seconds, is later than now starts the run; if
                    // none is, the slots keep what they showed before.
                    if (currentTimeSec < forecastList.get(i).time) {
                        for (int j = 0; j < this.hourSlots.size(); j++) {
                            int forecastIndex = i + j;
                            if (forecastIndex >= forecastList.size()) {
                                // A list that runs out ends the whole method, leaving the
                                // remaining slots with their old text.
                                return;
                            }
                            WeatherForecast.DailyForecast daily = forecastList.get(forecastIndex);
                            HourSlot slot = this.hourSlots.get(j);
                            String tempValue = daily.temperature;
                            if (this.celsius) {
                                tempValue = WidgetWeatherActivity.toCelsius(tempValue);
                            }
                            slot.tempText.setText(tempValue + unitSuffix);

                            int iconId = daily.getIconRes();
                            // -1 means the entry has no icon of its own, so the current
                            // condition's icon is used.
                            if (iconId == -1) {
                                iconId = weather.getIconRes();
                            }
                            slot.iconView.setImageResource(iconId);
                            // Labels come from the clock, counting up from the next hour, not from
                            // each entry's time.
                            slot.timeText.setText(currentHour + ":00");
                            currentHour++;
                            if (currentHour == 24) {
                                currentHour = 0;
                            }
                        }
                        break;
                    }
                }
            } else {
                // Without a forecast, estimate each hour from the day's low and high
                for (HourSlot slot : this.hourSlots) {
                    int hour = currentHour % 24;
                    Integer cachedTemp = this.tempCache.get(hour);
                    // A miss rebuilds the whole table at once. Hours 14 and 15, and 0, 1 and 23,
                    // are set only when one of them is the hour asked for; the rest are set every
                    // time, so the requested hour is always found afterwards.
                    if (cachedTemp == null) {
                        float diff = maxTemp - minTemp;
                        if (hour == 14 || hour == 15) {
                            this.tempCache.put(14, maxTemp);
                            this.tempCache.put(15, maxTemp);
                        }
                        if (hour == 0 || hour == 1 || hour == 23) {
                            this.tempCache.put(0, minTemp);
                            this.tempCache.put(1, minTemp);
                            this.tempCache.put(23, minTemp);
                        }
                        // Rising hours climb from the low in thirteenths of the range, and falling
                        // hours descend from the high in sevenths. Example: low 10 and high 23
                        // give hours 2 to 7 as 11 to 16, hour 8 as 18, hour 9 as 19, hours 10 to
                        // 12 as 20 to 22 and hour 13 as 23. Hours 16 to 22 then become 21, 19, 17,
                        // 16, 14, 12 and 10.
                        float stepOut = diff / 13.0f;
                        float stepIn = diff / 7.0f;

                        this.tempCache.put(2, (int) Math.ceil(minTemp + stepOut * 1.0f));
                        this.tempCache.put(3, (int) Math.ceil(minTemp + stepOut * 2.0f));
                        this.tempCache.put(4, (int) Math.ceil(minTemp + stepOut * 3.0f));
                        this.tempCache.put(5, (int) Math.ceil(minTemp + stepOut * 4.0f));
                        this.tempCache.put(6, (int) Math.ceil(minTemp + stepOut * 5.0f));
                        this.tempCache.put(7, (int) Math.ceil(minTemp + stepOut * 6.0f));
                        this.tempCache.put(8, (int) Math.ceil(minTemp + stepOut * 8.0f));
                        this.tempCache.put(9, (int) Math.ceil(minTemp + stepOut * 9.0f));

                        this.tempCache.put(10, (int) Math.floor(minTemp + stepOut * 10.0f));
                        this.tempCache.put(11, (int) Math.floor(minTemp + stepOut * 11.0f));
                        this.tempCache.put(12, (int) Math.floor(minTemp + stepOut * 12.0f));
                        // Capped at the high so rounding cannot pass it.
                        this.tempCache.put(13, (int) Math.min(maxTemp, Math.floor(minTemp + stepOut * 13.0f)));

                        this.tempCache.put(16, (int) Math.floor(maxTemp - stepIn * 1.0f));
                        this.tempCache.put(17, (int) Math.floor(maxTemp - stepIn * 2.0f));
                        this.tempCache.put(18, (int) Math.floor(maxTemp - stepIn * 3.0f));
                        this.tempCache.put(19, (int) Math.ceil(maxTemp - stepIn * 4.0f));
                        this.tempCache.put(20, (int) Math.ceil(maxTemp - stepIn * 5.0f));
                        this.tempCache.put(21, (int) Math.ceil(maxTemp - stepIn * 6.0f));

                        // Kept at or above the low for the same reason.
                        this.tempCache.put(22, (int) Math.max(minTemp, Math.ceil(maxTemp - stepIn * 7.0f)));
                        cachedTemp = this.tempCache.get(hour);
                    }
                    slot.tempText.setText(cachedTemp + unitSuffix);
                    // Estimated slots all show the current condition's icon.
                    slot.iconView.setImageResource(weather.getIconRes());
                    slot.timeText.setText(currentHour + ":00");
                    currentHour++;
                    if (currentHour == 24) {
                        currentHour = 0;
                    }
                }
            }
        } else {
            // A null place clears every text and slot and swaps the icon for the placeholder.
            this.conditionText.setText(this.getResources().getString(R.string.no_internet_connection));
            this.temperatureText.setText("");
            this.rangeText.setText("");
            if (this.cityText != null) {
                this.cityText.setText("");
            }
            for (HourSlot slot : this.hourSlots) {
                slot.tempText.setText("");
                slot.iconView.setImageDrawable(null);
                slot.timeText.setText("");
            }
            this.placeholderIcon.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getTitle() {
        return this.getResources().getString(R.string.weather);
    }

    @Override
    public final void refreshWeather(WeatherData.PlaceWeather weather) {
        // The passed value is not used; the saved place is read from preferences each time.
        WeatherData.PlaceWeather place = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(this.getContext()), null);
        if (place != null) {
            // Handed to a background task along with this widget; no views change here.
            BackgroundTasks.runWithCallback(new WeatherTaskRunnable(this, place, 2), null);
        } else {
            // With no saved place, the widget shows its empty state right away.
            this.updateWeather(null, null);
        }
    }

    public final void setCellHeight(int height) {
        // Takes effect from the next measure on; nothing here asks for a new layout.
        this.cellHeight = height;
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // The incoming height spec is ignored; the height is always cellHeight.
        setMeasuredDimension(width, this.cellHeight);

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) this.widgetContainer.getLayoutParams();
        rootParams.height = this.cellHeight;
        rootParams.width = width - this.getPaddingLeft() - this.getPaddingRight();
        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        this.widgetContainer.measure(
                MeasureSpec.makeMeasureSpec(rootParams.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rootParams.height, MeasureSpec.EXACTLY)
        );

        ViewGroup.LayoutParams selfParams = this.widgetContainer.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int height = selfParams.height;
        // Inside a CellLayout, the fitting height is scaled to a two-row span, dividing before
        // multiplying: a cellHeight of 600 over 3 rows gives 200 * 2 = 400.
        if (layoutParams instanceof CellLayout.LayoutParams) {
            height /= ((CellLayout.LayoutParams) layoutParams).cellVSpan;
            height *= 2;
        }

        // Shrink each text until it fits its share of the widget height
        this.conditionText.setTextSize(14);
        int conditionHeight;
        do {
            // A size set while the window handles a layout asked for during layout asks for no new
            // layout, so each text is marked for one before it is measured, or measure would keep
            // its old height and these loops never end.
            this.conditionText.forceLayout();
            this.conditionText.measure(ZERO_VALUE, ZERO_VALUE);
            conditionHeight = this.conditionText.getMeasuredHeight();
            // At a fitting height of 400, the condition may be at most 48 px tall. Each pass cuts
            // 2 px from the size and truncates, so 37.5 becomes 35.
            if (height * 0.12 >= conditionHeight) {
                break;
            }
            TextView conditionTextView = this.conditionText;
            // Later sizes are set in pixels; the starting 14 was in sp.
            conditionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (conditionTextView.getTextSize() - 2.0f));
        } while (true);
        final View sideIconParent = (View) this.sideIcon.getParent();
        // The side icon becomes a square as tall as the fitted condition line, and its parent gets
        // that exact height.
        sideIconParent.measure(ZERO_VALUE, MeasureSpec.makeMeasureSpec(conditionHeight, MeasureSpec.EXACTLY));
        this.sideIcon.measure(
                MeasureSpec.makeMeasureSpec(conditionHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(conditionHeight, MeasureSpec.EXACTLY)
        );

        this.temperatureText.setTextSize(43);
        int temperatureHeight;
        do {
            this.temperatureText.forceLayout();
            this.temperatureText.measure(ZERO_VALUE, ZERO_VALUE);
            temperatureHeight = this.temperatureText.getMeasuredHeight();
            // 28.8% of the height, so at most 115 px at a fitting height of 400.
            if (height * 0.288 >= temperatureHeight) {
                break;
            }
            TextView temperatureTextView = this.temperatureText;
            temperatureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureTextView.getTextSize() - 2.0f));
        } while (true);
        // Taken from the container measure above; the icon is not resized here.
        int iconHeight = this.iconView.getMeasuredHeight();

        this.rangeText.setTextSize(13);
        int rangeHeight;
        do {
            this.rangeText.forceLayout();
            this.rangeText.measure(ZERO_VALUE, ZERO_VALUE);
            rangeHeight = this.rangeText.getMeasuredHeight();
            if (height * 0.115 >= rangeHeight) {
                break;
            }
            TextView rangeTextView = this.rangeText;
            rangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rangeTextView.getTextSize() - 2.0f));
        } while (true);
        // The city line copies the range text's final pixel size instead of running its own loop.
        this.cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rangeText.getTextSize());
        this.cityText.measure(0, 0);
        int cityHeight = this.cityText.getMeasuredHeight();

        float tempTextSize;
        int itemHeight;
        if (this.hourSlots.size() > 0) {
            // The first slot's time text serves as the sample; the size it settles on is copied to
            // every slot.
            HourSlot slot = this.hourSlots.get(0);
            slot.timeText.setTextSize(12);
            slot.timeText.measure(0, 0);
            itemHeight = slot.timeText.getMeasuredHeight();
            // Stays -1 when 12 sp already fits, and the slots then keep their layout sizes.
            tempTextSize = -1.0f;

            while (height * 0.11 < itemHeight) {
                slot.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (slot.timeText.getTextSize() - 2.0f));
                slot.timeText.forceLayout();
                slot.timeText.measure(0, 0);
                itemHeight = slot.timeText.getMeasuredHeight();
                tempTextSize = slot.timeText.getTextSize();
            }

            // The time and temperature texts in every slot get the same size and the sample's
            // measured height.
            if (tempTextSize > 0.0f) {
                for (HourSlot hour : this.hourSlots) {
                    hour.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
                    hour.tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
                    hour.timeText.measure(0, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    hour.tempText.measure(0, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    ((ViewGroup) hour.timeText.getParent()).measure(0, 0);
                }
            }
        }

        if (this.contentLayout != null) {
            int paddingTop = this.contentLayout.getPaddingTop();
            int paddingBottom = this.contentLayout.getPaddingBottom();
            // What is left after the five measured parts, for example 400 - 46 - 110 - 60 - 44 -
            // 44 = 96.
            int totalContentHeight = height - conditionHeight - temperatureHeight - iconHeight - rangeHeight - cityHeight;

            // Padding is only reduced here, never grown back: with 96 left and 60 + 60 of padding,
            // top and bottom become 48 each.
            if (totalContentHeight < paddingTop + paddingBottom) {
                ViewGroup contentView = this.contentLayout;
                int paddingLeft = contentView.getPaddingLeft();
                int padding = totalContentHeight / 2;
                contentView.setPadding(paddingLeft, padding, this.contentLayout.getPaddingRight(), padding);
            }
        }
    }

    /**
     * Holds the three views of one hourly column; the fields are public so updateWeather and
     * onMeasure reach them directly.
     */
    public static final class HourSlot {
        public TextView timeText;
        public ImageView iconView;
        public TextView tempText;

        HourSlot(TextView timeText, ImageView iconView, TextView tempText) {
            this.timeText = timeText;
            this.iconView = iconView;
            this.tempText = tempText;
        }
    }
}
