/*
 * Applies a parsed forecast to a toolbox weather view. The place is read from the shared ref only
 * at run time.
 */
package app.toolbox

import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherData
import com.weather.widget.WeatherForecast
import kotlin.jvm.internal.Ref
import util.RoundPathHelper

class WeatherUpdateRunnable(
    val weatherView: ToolboxWeatherView,
    val weather: WeatherForecast,
    val place: Ref.ObjectRef<*>
) : Runnable {
    override fun run() {
        val initialIndex = ToolboxWeatherView.INITIAL_INDEX
        try {
            weatherView.updateWeather(weather, place.element as WeatherData.PlaceWeather)
            val result = Unit
        } catch (t: Throwable) {
            RoundPathHelper.wrapFailure(t)
        }
    }
}
