/*
 * Holds one target object and an integer selector so that one of seven actions can be posted as a
 * Runnable. run casts the target to the type its case expects, so a mismatched pair throws
 * ClassCastException when run. Any selector outside 0 to 5 falls through to the clock widget case.
 */
package app.adconfig

import android.content.Context
import android.view.SurfaceControlViewHost
import app.clockwidget.ClockWidgetIos4x4
import app.util2.WallpaperNotifier
import app.widget.WidgetUpdater
import com.ironsource.kc
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom

// Runs one of several deferred actions on the given target, chosen by type.
class TaskRunner(target: Any, type: Int) : Runnable {

    @JvmField
    val target: Any = target
    @JvmField
    val type: Int = type

    override fun run() {
        when (type) {
            0 -> AppRecommendConfig.loadConfig(target as Context)
            1 -> (target as kc.b).onUIReady()
            2 -> (target as WallpaperNotifier.WallpaperListener).onWallpaperChanged()
            3 -> (target as SurfaceControlViewHost).release()
            4 -> SidebarLayoutCustom.initViews(target as SidebarLayoutCustom)
            5 -> WidgetUpdater.update(target as WidgetUpdater)
            else -> ClockWidgetIos4x4.postIfOnScreen(target as ClockWidgetIos4x4)
        }
    }

}
