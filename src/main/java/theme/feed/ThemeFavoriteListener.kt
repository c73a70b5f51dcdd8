package theme.feed

import android.view.View
import com.model.creative.launcher.R
import android.view.animation.AnimationUtils
import com.welrovan.theme.store.view.ThemeFeedView
import app.databinding2.ThemeLatestViewItemBinding
import app.model2.ThemeDataBean
import prefs.ThemePrefs
import app.util.ThemeDataHelper

/**
 * Toggles the theme's favorite state and keeps the stored count, the bean's flag, the shown text and
 * the stored state in step.
 */
class ThemeFavoriteListener(
        private val feedView: ThemeFeedView,
        private val bean: ThemeDataBean,
        private val binding: ThemeLatestViewItemBinding
) :
    View.OnClickListener
{
    public override fun onClick(view: View)
    {
        val isThemeFavorite = ThemePrefs.isThemeFavorite(feedView.context, bean.themeName)
        val likeCountView = binding.likeCountView
        val favoriteIcon = binding.likeIcon
        val likeCount = ThemePrefs.getLikeCount(feedView.context, bean.themeLike, bean.themeName)

        if (!isThemeFavorite)
        {
            // The stored count is stepped; bean keeps the server's count, which the list binds against.
            likeCountView.text = (likeCount + 1).toString()
            ThemePrefs.addFavoriteTheme(this.feedView.context, bean)
            ThemePrefs.setThemeLikesNumber(this.feedView.context, likeCount + 1, bean.themeName)
            // liked icon
            favoriteIcon.setImageResource(2131231654)
            bean.isLike = true
            ThemeDataHelper.logEvent(this.feedView.context, "theme_click_favorite")
            // The favorite flag is stored last, after the list and count are updated.
            ThemePrefs.setThemeFavorite(this.feedView.context, bean.themeName,true)
        } else
        {
            ThemePrefs.removeFavoriteTheme(this.feedView.context, bean)
            likeCountView.text = (likeCount - 1).toString()
            ThemePrefs.setThemeLikesNumber(this.feedView.context, likeCount - 1, bean.themeName)
            bean.isLike = false
            // not liked icon
            favoriteIcon.setImageResource(2131231653)
            ThemePrefs.setThemeFavorite(this.feedView.context, bean.themeName,false)
        }

        // The same animation plays for both liking and unliking.
        val animation = AnimationUtils.loadAnimation(this.feedView.context, R.anim.like_icon_anim)
        favoriteIcon.startAnimation(animation)
    }
}
