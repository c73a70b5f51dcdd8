/*
 * Routes a click by action code: PREVIEW_CLICK forwards the wallpaper to the wallpaper adapter's
 * click handler, and any other code sends an "open_wallpaper3d" broadcast addressed to one
 * package.
 */
package app.ads

import android.content.Intent
import android.view.View
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.fragment.WallpaperFragment
import app.model2.WallpaperDataBean

/**
 * BroadcastClickListener - 广播点击监听器
 */
class BroadcastClickListener(val target: Any, val bean: Any, val action: Int) : View.OnClickListener {
    companion object {
        const val PREVIEW_CLICK = 0
    }

    override fun onClick(v: View?) {
        when (action) {
            PREVIEW_CLICK -> {
                ThemeSearchMainActivity.WallpaperAdapter.onWallpaperClick(target as ThemeSearchMainActivity.WallpaperAdapter, bean as WallpaperDataBean)
            }
            else -> {
                // In the broadcast branch, target holds the receiving package name and bean holds
                // the fragment; any other type throws ClassCastException.
                val packageName = target as String
                (bean as WallpaperFragment).apply {
                    // A fragment's context is null while it is detached, and the safe call then
                    // sends nothing.
                    val intent = Intent("open_wallpaper3d").setPackage(packageName)
                    context?.sendBroadcast(intent)
                }
            }
        }
    }
}
