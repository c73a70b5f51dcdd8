/*
 * Dispatches clicks by action code for targets typed as KeyEvent.Callback, which both activities
 * and views implement. Branches toggle a theme like, close a preview, open the live-wallpaper
 * screen, launch the weather widget screen or pass the click to a clock. Each branch casts target
 * to the concrete type it needs, and a mismatch throws ClassCastException.
 */
package app.ads

import android.view.KeyEvent
import android.view.View
import com.welrovan.theme.store.LiveWallpaperActivity
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.LiuDigtalClock
import com.weather.widget.WidgetWeatherActivity
import prefs.ThemePrefs

/**
 * StoreActionClickListener - 商店操作点击监听器
 */
class StoreActionClickListener(
    val target: KeyEvent.Callback,
    val action: Int
) : View.OnClickListener {
    companion object {
        const val THEME_DETAIL = 0
        const val THEME_PREVIEW = 1
        const val WALLPAPER_FEED = 2
        const val COMMON_CLICK = 3
    }

    override fun onClick(v: View?) {
        when (action) {
            THEME_DETAIL -> {
                (target as ThemeDetailActivity).apply {
                    // isLike is read before it is flipped at the end, so the count moves against
                    // the current state. For example, themeLike 10 with isLike true becomes 9, and
                    // isLike becomes false.
                    if (dataBean.isLike) {
                        dataBean.themeLike--
                        binding.previewImage.setImageResource(2131231653)
                        ThemePrefs.unlike(this, dataBean)
                        ThemePrefs.updateLikeState(this, dataBean.themeName, false)
                    } else {
                        dataBean.themeLike++
                        binding.previewImage.setImageResource(2131231654)
                        ThemePrefs.like(this, dataBean)
                        ThemePrefs.updateLikeState(this, dataBean.themeName, true)
                    }
                    // Saving the count once here covers both branches, so the stored value, keyed
                    // by themeName, matches the changed themeLike.
                    ThemePrefs.updateLikeCount(this, dataBean.themeLike, dataBean.themeName)
                    binding.titleText.text = dataBean.themeLike.toString()
                    dataBean.isLike = !dataBean.isLike
                }
            }
            THEME_PREVIEW -> (target as ThemePreviewActivity).finish()
            WALLPAPER_FEED -> {
                val view = target as LiveWallpaperFeedView
                // The feed is the store's LIVE_WALLPAPER tab; its "more" opens the full live-wallpaper screen.
                view.context.startActivity(android.content.Intent(view.context, LiveWallpaperActivity::class.java))
            }
            COMMON_CLICK -> {
                val view = target as ToolboxWeatherView
                WidgetWeatherActivity.launch(view.context)
                // The weather view is registered with WidgetWeatherActivity only after the launch
                // call has been made.
                WidgetWeatherActivity.addListener(view)
            }
            else -> {
                // Any code outside 0 to 3 falls through to here, so target must be a
                // LiuDigtalClock.
                LiuDigtalClock.handleClick(target as LiuDigtalClock)
            }
        }
    }
}
