/*
 * Runs one deferred action picked by type: each case casts the same target to one class and calls
 * a single method on it. Any type outside 0 to 4 falls to the LiuDigtalClock case.
 */
package app.background

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.midelor.launcherguide.BringToFrontActivity
import com.model.creative.launcher.blur.BlurWallpaperProvider
import com.weather.widget.LiuDigtalClock
import app.clockwidget.ClockWidgetIos4x2
import media.timer.PlaybackTicker

/**
 * The type must match the class of target, or the cast in run throws ClassCastException.
 */
class SwitchRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            1 -> (target as BringToFrontActivity).finish()
            2 -> BlurWallpaperProvider.runPosted(target as BlurWallpaperProvider)
            3 -> ClockWidgetIos4x2.postIfOnScreen(target as ClockWidgetIos4x2)
            4 -> (target as PlaybackTicker).tick()
            else -> LiuDigtalClock.runPosted(target as LiuDigtalClock)
        }
    }
}
