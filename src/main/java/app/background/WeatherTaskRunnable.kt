/*
 * Runs one of four deferred jobs picked by type, casting target and payload to the classes that
 * case expects. One case hands an AdInfo to the ad object. The three weather cases load the saved
 * weather JSON through the target view's preferences and parse a forecast for a place. If the
 * forecast is not null, they post a follow-up runnable to that view, so the update runs on the
 * view's message queue.
 */
package app.background

import android.text.TextUtils
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherData
import com.weather.widget.WidgetWeatherActivity
import app.launcher.weather.WeatherForecastView
import app.toolbox.WeatherUpdateRunnable
import app.weather.widget.RetryTask
import app.weather.widget.WeatherWidget
import kotlin.jvm.internal.Ref

class WeatherTaskRunnable(
    val target: Any,
    val payload: Any,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> LevelPlayNativeAd.d(target as LevelPlayNativeAd, payload as AdInfo)
            1 -> {
                val view = target as ToolboxWeatherView
                // The place comes wrapped in a Ref.ObjectRef. WeatherUpdateRunnable reads element
                // again when it runs, so it sees whatever the ref holds at that moment.
                val placeRef = payload as Ref.ObjectRef<*>
                val initialIndex = ToolboxWeatherView.INITIAL_INDEX
                val key: String? = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(view.context))
                // Unlike the other two weather cases, this one has no TextUtils.isEmpty check, so
                // a null or empty key goes straight to parseForecast.
                val forecast = WeatherData.parseForecast(placeRef.element as WeatherData.PlaceWeather, key)
                if (forecast != null) {
                    view.post(WeatherUpdateRunnable(view, forecast, placeRef))
                }
            }
            2 -> {
                val widget = target as WeatherWidget
                val place = payload as WeatherData.PlaceWeather
                val zeroValue = WeatherWidget.ZERO_VALUE
                val key = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(widget.context))
                // TextUtils.isEmpty treats null and "" alike, and either one skips both parsing
                // and posting.
                if (!TextUtils.isEmpty(key)) {
                    val forecast = WeatherData.parseForecast(place, key)
                    if (forecast != null) {
                        // RetryTask gets 0 here and 1 in the forecast-view case, so one task class
                        // serves both targets.
                        widget.post(RetryTask(widget, forecast, place, 0))
                    }
                }
            }
            else -> {
                val view = target as WeatherForecastView
                val place = payload as WeatherData.PlaceWeather
                val hourlyOffset = WeatherForecastView.hourlyOffset
                val key = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(view.context))
                if (!TextUtils.isEmpty(key)) {
                    val forecast = WeatherData.parseForecast(place, key)
                    if (forecast != null) {
                        view.post(RetryTask(view, forecast, place, 1))
                    }
                }
            }
        }
    }
}
