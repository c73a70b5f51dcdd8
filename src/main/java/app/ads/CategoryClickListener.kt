/*
 * Routes clicks by action code to one of three outcomes: closing a WallpaperEachCategoryActivity,
 * or launching KKStoreTabHostActivity on its "THEME" or "WALLPAPER" tab.
 */
package app.ads

import android.content.Context
import android.view.View
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.WallpaperEachCategoryActivity
import com.welrovan.theme.store.view.WallpaperFeedView

/**
 * CategoryClickListener - 分类点击监听器
 */
class CategoryClickListener(val target: Any, val action: Int) : View.OnClickListener {
    companion object {
        const val WALLPAPER_EACH_CATEGORY_CLOSE = 0
        const val THEME_FEED_CLICK = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            WALLPAPER_EACH_CATEGORY_CLOSE -> {
                (target as WallpaperEachCategoryActivity).finish()
            }
            THEME_FEED_CLICK -> {
                // Here target must itself be a Context; the last branch instead takes its context
                // from a WallpaperFeedView.
                val context = target as Context
                KKStoreTabHostActivity.launch("THEME", context, false, 0)
            }
            else -> {
                val view = target as WallpaperFeedView
                KKStoreTabHostActivity.launch("WALLPAPER", view.context, false, 0)
            }
        }
    }
}
