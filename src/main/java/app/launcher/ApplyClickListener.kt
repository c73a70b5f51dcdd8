/*
 * Routes an apply-button click by holderType and casts target to the type that value expects. 0
 * and 1 call the search and theme-preview apply handlers, 2 goes back on the fragment's activity,
 * and any other value opens the search launcher with "wallpaper".
 */
package app.launcher

import android.view.View
import app.fragment.ThemePreviewConfigFragment
import com.example.search.SearchActivity
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.fragment.WallpaperFragment

/**
 * A target whose class does not match holderType fails with ClassCastException only when clicked,
 * not when the listener is built.
 */
class ApplyClickListener(@JvmField val target: Any, @JvmField val holderType: Int): View.OnClickListener {

    override fun onClick(v: View) {
        when (holderType) {
            0 -> SearchActivity.onApplyClick(target as SearchActivity)
            1 -> ThemePreviewActivity.onApplyClick(target as ThemePreviewActivity)
            2 -> {
                target as ThemePreviewConfigFragment
                target.requireActivity().onBackPressed()
            }
            else -> {
                target as WallpaperFragment
                ThemeSearchMainActivity.SearchLauncher.start(target.requireActivity(), "wallpaper")
            }
        }
    }
}
