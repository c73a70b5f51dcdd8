/*
 * Shows the current weather and six hourly slots for a saved place inside a toolbox widget view.
 * The constructor inflates the layout, gathers the six slot views into holders and calls
 * refreshWeather(null). refreshWeather reads the saved place from preferences and hands it to a
 * WeatherTaskRunnable on BackgroundExecutor, or shows the loading state when nothing is saved.
 * updateWeather fills the header and the slots, either from forecast entries or from a table of
 * hourly values interpolated between the day's low and high. The fields isCelsius and
 * hourTemperatures persist between updateWeather calls and decide when that table is rebuilt.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.ads.StoreActionClickListener
import app.background.WeatherTaskRunnable
import com.welrovan.toolboxlib.R
import app.databinding.ToolboxWeatherBinding
import app.util2.BackgroundExecutor
import com.weather.widget.WidgetWeatherActivity
import com.weather.widget.WeatherData
import com.weather.widget.WeatherForecast
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * As a WidgetWeatherActivity.WeatherUpdateListener it receives refreshWeather calls, whose
 * argument is ignored in favour of the place saved in preferences.
 */
class ToolboxWeatherView : ToolboxWidgetView,
    WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Holds the six slots in display order. Both hourly branches of updateWeather walk this list
     * by index, so slot i shows the i-th value after the starting point.
     */
    private val dailyHourHolders = ArrayList<DailyHourHolder>()

    /**
     * Holds the unit used on the previous update. Each update compares it with the "unit"
     * preference, and a change clears hourTemperatures because the cached values are in the old
     * unit.
     */
    private var isCelsius = false
    /**
     * Maps hour of day (0 to 23) to an interpolated temperature in the current unit. It survives
     * between updates so the no-forecast branch can reuse values instead of recomputing them.
     */
    private val hourTemperatures = HashMap<Int, Int>()

    private lateinit var binding: ToolboxWeatherBinding


    /**
     * Delegates with defStyle 0.
     */
    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

   constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ):super(context,attrs,defStyle){

       // Inflating with attachToRoot true makes the layout's views children of this view. binding
       // must be assigned before the holders and refreshWeather below use it.
       binding =
           DataBindingUtil.inflate(
               LayoutInflater.from(
                   context
               ),
               R.layout.toolbox_weather,
               this,
               true
           )
        measure(0, 0)
        val h = measuredHeight
        setOnClickListener(
            StoreActionClickListener(
                this,
                3
            )
        )
        binding.weatherLayout.setBackgroundColor(resources.getColor(R.color.color_background_dialog))

        // The holders are added in order 1 to 6, which is the order in which slots receive
        // successive hours.
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour1Tv,
                binding.dailyHour1Iv,
                binding.dailyHour1Temp
            )
        )
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour2Tv,
                binding.dailyHour2Iv,
                binding.dailyHour2Temp


            )
        )
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour3Tv,
                binding.dailyHour3Iv,
                binding.dailyHour3Temp
            )
        )
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour4Tv,
                binding.dailyHour4Iv,
                binding.dailyHour4Temp
            )
        )
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour5Tv,
                binding.dailyHour5Iv,
                binding.dailyHour5Temp
            )
        )
        dailyHourHolders.add(
            DailyHourHolder(
                binding.dailyHour6Tv,
                binding.dailyHour6Iv,
                binding.dailyHour6Temp
            )
        )

        // Either starts the background task for the saved place or, when none is saved, shows the
        // loading state right away.
        refreshWeather(null)
    }

    /**
     * A null place clears the header and all slots and shows the loading view. A non-null place
     * shows the weather, taking hourly values from forecast when it is given and interpolating
     * them from the place's low and high otherwise.
     */
    fun updateWeather(forecast: WeatherForecast?, place: WeatherData.PlaceWeather?) {
        // This is the current clock hour. It is the first slot label and the first table key in
        // the no-forecast branch, while the forecast branch advances it by one before use.
        var hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        if (place != null) {
            binding.weatherLayout.setBackgroundResource(2131231994)
            binding.loadingView.visibility = GONE
            binding.currentWeatherLayout.visibility = VISIBLE
            binding.hourlyLayout.visibility = VISIBLE
            binding.weatherIcon.visibility = VISIBLE
            val unit: String
            // Only a stored value of exactly "C" selects Celsius, and a missing value counts as
            // "F". Switching in either direction clears the table.
            unit = if (WidgetWeatherActivity.getPrefs(context)
                    .getString("unit", "F") == "C"
            ) {
                if (!isCelsius) {
                    hourTemperatures.clear()
                    isCelsius = true
                }
                "°C"
            } else {
                if (isCelsius) {
                    hourTemperatures.clear()
                    isCelsius = false
                }
                "°F"
            }
            // Removing the trailing letter leaves just the degree sign, for example "°C" becomes
            // "°". That sign is appended to each hourly value.
            val postfix = formatTemperature(unit)
            val newPlace = place.city
            // The comparison runs before the new name is set. A change in location resets the
            // cached hourly table, as does a new low or high below.
            if (binding.locationTv.text != place.city) {
                hourTemperatures.clear()
            }
            binding.locationTv.text = newPlace
            // If setting place.iconRes throws, the fixed drawable is shown instead, so the header
            // icon is never left unset by that failure.
            runCatching {
                binding.weatherIcon.setImageResource(
                    place.iconRes
                )
            }.onFailure {
                binding.weatherIcon.setImageResource(
                    R.drawable.gweathercatoolv2_025
                )
            }
            // The place holds the server's °F, shown in °C as the hours are.
            binding.temperatureTv.text = formatTemperature(
                if (isCelsius) WidgetWeatherActivity.toCelsius(place.temperature) else place.temperature
            )
            // t01 is the high and t02 the low, each in the display unit with its trailing letter
            // removed. For example, "75°F" and "60°F" in Fahrenheit produce "75°/60°".
            val t01 = formatTemperature(if (isCelsius) WidgetWeatherActivity.toCelsius(place.highTemp) else place.highTemp)
            val t02 = formatTemperature(if (isCelsius) WidgetWeatherActivity.toCelsius(place.lowTemp) else place.lowTemp)
            // A new day's low or high makes the hourly table built from the old ones stale.
            if (binding.highLowTv.text.toString() != "$t01/$t02") {
                hourTemperatures.clear()
            }
            binding.highLowTv.text = "$t01/$t02"
            // The binding exposes this view as nullable, so the condition text is set only when
            // the view exists.
            if (binding.descriptionTv != null) {
                binding.descriptionTv!!.text = place.condition
            }

            // This is the current time in epoch seconds, so forecast times are compared as
            // seconds.
            val cal = System.currentTimeMillis() / 1000
            var forecastIndexBegin: Int
            // The scan stops at the first entry whose time is later than now. If no entry is
            // later, forecastIndexBegin ends equal to the list size and no slot is filled.
            // Example: at 10:20 with entries at 10:00, 11:00 and onward, the index is 1 and the
            // labels run 11:00 to 16:00.
            if (forecast != null) {
                forecastIndexBegin = 0
                while (forecastIndexBegin < forecast.forecasts.size) {
                    val daily =
                        forecast.forecasts[forecastIndexBegin]
                    if (cal < daily.time) {
                        break
                    }
                    forecastIndexBegin++
                }
                // The first future entry is the next hour's, so its label is the next hour.
                hour = (hour + 1) % 24
                var i = 0
                // The loop stops at the first slot with no matching entry. The later slots keep
                // whatever they showed before.
                while (i < dailyHourHolders.size) {
                    if (forecastIndexBegin + i < forecast.forecasts.size) {
                        val daily =
                            forecast.forecasts[forecastIndexBegin + i]
                        val holder =
                            dailyHourHolders[i]
                        // The value is converted with toCelsius in Celsius mode and then given the
                        // degree sign. An entry iconRes of -1 falls back to the place's icon.
                        holder.tempText.text =
                            (if (this.isCelsius) WidgetWeatherActivity.toCelsius(daily.temperature) else daily.temperature).toString() + postfix
                        holder.icon.setImageResource(
                            daily.iconRes.let { if (it != -1) it else place.iconRes }
                        )
                        // The labels count up from the hour after the current clock hour, not from
                        // each entry's own time, and wrap from 23 to 0.
                        holder.timeText.text = (hour++).toString() + ":00"
                        if (hour == 24) {
                            hour = 0
                        }
                    } else {
                        break
                    }
                    i++
                }
            }
            if (forecast == null) {
                // Without a forecast the hourly values are interpolated between the day's low and high,
                // which the place holds in °F and which are turned into °C when that unit is selected.
                var lowTemp = 0
                var highTemp: Int
                try {
                    lowTemp = place.lowTemp
                        .removeSuffix("°C")
                        .removeSuffix("°F")
                        .trim { it <= ' ' }
                        .toInt()
                    // Each value is stripped of a trailing "°C" or "°F" and of surrounding
                    // whitespace before toInt.
                    highTemp = place.highTemp
                        .removeSuffix("°C")
                        .removeSuffix("°F")
                        .trim { it <= ' ' }
                        .toInt()
                    if (isCelsius) {
                        // The multiplication by 5 is done in integers before the float division.
                        // Example: 60°F gives 28*5=140, 140/9≈15.56, rounded to 16.
                        lowTemp = Math.round((lowTemp - 32) * 5 / 9f)
                        highTemp = Math.round((highTemp - 32) * 5 / 9f)
                    }
                } catch (e: Exception) {
                    highTemp = 0
                }
                for (holder in dailyHourHolders) {
                    // The table is keyed by hour of day, filled on the first miss and then reused.
                    // It is cleared when the unit, the location or the day's low or high changes, so
                    // stale values are not shown.
                    val hourKey = hour % 24
                    var hourTemperature =
                        hourTemperatures[hourKey]
                    if (hourTemperature == null) {
                        // On a miss the table is rebuilt. Hours 23, 0 and 1 hold the low, 2 to 13
                        // rise in thirteenths of the range, 14 and 15 hold the high, and 16 to 22
                        // fall in sevenths. Keys 2–13 and 16–22 are written on every miss, while
                        // 14/15 and 0/1/23 are written only when the missed hour is in that group.
                        val delta = highTemp - lowTemp
                        if (hourKey == 14 || hourKey == 15) {
                            hourTemperatures.put(14, highTemp)
                            hourTemperatures.put(15, highTemp)
                        }
                        if (hourKey == 0 || hourKey == 1 || hourKey == 23) {
                            hourTemperatures.put(0, lowTemp)
                            hourTemperatures.put(1, lowTemp)
                            hourTemperatures.put(23, lowTemp)
                        }
                        // Example with low 60 and high 86: delta 26, step 2, fall step ≈3.714.
                        // Hour 2 = ceil(62) = 62, hour 7 = 72, hour 8 = 76 and hour 13 = min(86,
                        // 86) = 86.
                        val stepTemp = delta / 13.0f
                        val fallStepTemp = delta / 7.0f
                        hourTemperatures.put(2, Math.ceil((stepTemp * 1 + lowTemp).toDouble()).toInt())
                        hourTemperatures.put(
                            3,
                            Math.ceil((stepTemp * 2 + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            4,
                            Math.ceil((stepTemp * 3 + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            5,
                            Math.ceil((stepTemp * 4 + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            6,
                            Math.ceil((stepTemp * 5 + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            7,
                            Math.ceil((stepTemp * 6 + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            8,
                            Math.ceil((8 * stepTemp + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            9,
                            Math.ceil((9 * stepTemp + lowTemp).toDouble()).toInt()
                        )
                        // Hours 2 to 9 round up and hours 10 to 13 round down. Hour 13 is also
                        // capped at the high.
                        hourTemperatures.put(
                            10,
                            Math.floor((10 * stepTemp + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            11,
                            Math.floor((11 * stepTemp + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            12,
                            Math.floor((12 * stepTemp + lowTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            13,
                            Math.min(
                                highTemp.toDouble(),
                                Math.floor((stepTemp * 13 + lowTemp).toDouble())
                            ).toInt()
                        )
                        // Continuing the example, hour 16 = floor(86−3.714) = 82. Hours 16 to 18
                        // round down, and hours 19 to 22 round up.
                        hourTemperatures.put(
                            16,
                            Math.floor((highTemp - 1 * fallStepTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            17,
                            Math.floor((highTemp - 2 * fallStepTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            18,
                            Math.floor((highTemp - 3 * fallStepTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            19,
                            Math.ceil((highTemp - 4 * fallStepTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            20,
                            Math.ceil((highTemp - 5 * fallStepTemp).toDouble()).toInt()
                        )
                        hourTemperatures.put(
                            21,
                            Math.ceil((highTemp - 6 * fallStepTemp).toDouble()).toInt()
                        )
                        // Hour 22 is floored at the low, so with the example values it gives
                        // max(60, ceil(60)) = 60.
                        hourTemperatures.put(
                            22,
                            Math.max(
                                lowTemp.toDouble(),
                                Math.ceil((highTemp - fallStepTemp * 7).toDouble())
                            ).toInt()
                        )
                        // hour equals hourKey here, and the group writes above always include the
                        // missed key, so this lookup finds a value and the !! below holds.
                        hourTemperature = hourTemperatures[hour]
                    }
                    holder.tempText.text = hourTemperature!!.toString() + postfix
                    // In this branch every slot shows the place's own icon, because there are no
                    // per-hour icons.
                    holder.icon.setImageResource(place.iconRes)
                    holder.timeText.text = (hour++).toString() + ":00"
                    if (hour == 24) {
                        hour = 0
                    }
                }
            }
            // The early return skips the loading-state reset that follows.
            return
        }
        // Reached only with a null place. Text is blanked, slot icons are removed and the loading
        // view replaces the weather icon.
        binding.locationTv.text = resources.getString(R.string.updating)
        binding.temperatureTv.text = ""
        binding.highLowTv.text = ""
        if (binding.descriptionTv != null) {
            binding.descriptionTv!!.text = ""
        }
        for (holder in dailyHourHolders) {
            holder.timeText.text = ""
            holder.icon.setImageDrawable(null)
            holder.tempText.text = ""
        }
        binding.loadingView.visibility = VISIBLE
        binding.weatherIcon.visibility = GONE
    }

    /**
     * The place argument is not used. The saved place is reloaded from preferences with
     * loadPlace(prefs, null) each time.
     */
    override fun refreshWeather(place: WeatherData.PlaceWeather?) {
        // The value is wrapped in a Ref.ObjectRef, and the runnable receives that box rather than
        // the bare place.
        val forecast: Ref.ObjectRef<WeatherData.PlaceWeather?> =
            Ref.ObjectRef()
        forecast.element = null
        forecast.element =
            WidgetWeatherActivity.loadPlace(
                WidgetWeatherActivity.getPrefs(
                    context
                ),
                null
            )
        // When a place is saved, the work goes to BackgroundExecutor and this method returns
        // without updating the views itself.
        if (forecast.element != null) {
            BackgroundExecutor.execute(
                WeatherTaskRunnable(
                    this,
                    forecast,
                    1
                )
            )
            return
        }
        // With nothing saved, the loading state is shown synchronously.
        updateWeather(null, null)
    }

    /**
     * This only delegates, so measurement is the same as in ToolboxWidgetView.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Groups the label, icon and temperature views of one hourly slot.
     */
    class DailyHourHolder(
        val timeText: TextView,
        val icon: ImageView,
        val tempText: TextView
    )

    companion object {
        const val INITIAL_INDEX = 0

        // Strips the trailing unit letter, leaving the degree sign
        @JvmStatic
        fun formatTemperature(temperature: String): String {
            // Empty input is returned as it is. Otherwise one trailing "C" and then one trailing
            // "F" are removed, so "72°F" becomes "72°".
            return if (!TextUtils.isEmpty(temperature)) {
                val t = temperature.removeSuffix(
                    "C"
                )
                t.removeSuffix("F")
            } else {
                temperature
            }
        }
    }
}
