/*
 * Handles two click kinds by action code: THEME_LATEST_CLICK hands the theme and its item binding
 * to the latest-theme adapter's click handler. Any other code toggles a wallpaper's like state,
 * swaps the card's like icon, records the change through AppInit and then flips the in-memory
 * flag.
 */
package app.ads

import android.view.View
import com.welrovan.theme.store.ThemeSearchMainActivity
import app.databinding2.CardImageBase
import app.databinding2.ThemeLatestViewItemBinding
import app.model2.ThemeDataBean
import app.model2.WallpaperDataBean
import app.fragment.PreviewFragment
import app.util.AppInit

/**
 * FavoriteClickListener2 - 收藏点击监听器 V2
 */
class FavoriteClickListener2(
    val target: Any,
    val bean: Any,
    val action: Int,
    val viewBinding: Any
) : View.OnClickListener {
    companion object {
        const val THEME_LATEST_CLICK = 0
    }

    override fun onClick(v: View?) {
        when (action) {
            THEME_LATEST_CLICK -> {
                ThemeSearchMainActivity.ThemeLatestAdapter.onThemeClick(target as ThemeSearchMainActivity.ThemeLatestAdapter, bean as ThemeDataBean, viewBinding as ThemeLatestViewItemBinding)
            }
            else -> {
                // In the toggle branch, the three untyped parameters hold the wallpaper, the card
                // binding and the fragment whose context backs the AppInit calls.
                val w = target as WallpaperDataBean
                val image = bean as CardImageBase
                val fragment = viewBinding as PreviewFragment
                if (w.isLike) {
                    image.likeIcon.setImageResource(2131231653)
                    AppInit.unlike(fragment.context, w)
                    AppInit.updateLikeState(fragment.context, w.wallpaperName, false)
                } else {
                    image.likeIcon.setImageResource(2131231654)
                    AppInit.like(fragment.context, w)
                    AppInit.updateLikeState(fragment.context, w.wallpaperName, true)
                }
                // The flag is flipped last, so the branch above acts on the state from before the
                // click; two clicks return to the starting state.
                w.isLike = !w.isLike
            }
        }
    }
}
