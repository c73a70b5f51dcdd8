package app.toolbox

import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherData
import com.weather.widget.WeatherForecast
import kotlin.jvm.internal.q_2
import util.RoundPathHelper
import core.UnitType

class WeatherUpdateRunnable(
    val weatherView: ToolboxWeatherView,
    val weather: WeatherForecast,
    val place: q_2
) : Runnable {
    override fun run() {
        val initialIndex = ToolboxWeatherView.INITIAL_INDEX
        // Any Throwable from the update is wrapped and dropped, so a failed refresh never reaches
        // the posting thread.
        try {
            weatherView.updateWeather(weather, place.a as WeatherData.PlaceWeather)
            val result = UnitType.INSTANCE
        } catch (t: Throwable) {
            RoundPathHelper.wrapFailure(t)
        }
    }
}
