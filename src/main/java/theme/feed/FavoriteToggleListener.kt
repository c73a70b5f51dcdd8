/*
 * On a click, flips the stored liked state of a live wallpaper. It then brings the count text, the
 * preview state, the list row, the icon and the favorite list in line with the new state. The old
 * state is read once and its inverse drives every later step, so the read must stay before the
 * write. Liking also sets the bean's thumbnail path before the bean is added to the favorites;
 * unliking removes it.
 */
package theme.feed

import android.view.View
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.liveeffectlib.preview.PreviewActivity
import com.liveeffectlib.wallpaper.WallpaperItem
import app.databinding2.ThemeLatestViewItemBinding
import app.effect.EffectConfig
import app.prefs2.LikeStore

class FavoriteToggleListener(
        private val view: LiveWallpaperFeedView,
        private val bean: WallpaperItem,
        private val binding: ThemeLatestViewItemBinding,
        private val adapter: LiveWallpaperFeedView.WallpaperAdapter,
        private val position: Int
) :
    View.OnClickListener
{
    override fun onClick(v: View)
    {
        val context = this.view.context
        val isCurrentlyFavorite: Boolean = LikeStore.isWallpaperLiked(context,this.bean.name)
        LikeStore.setWallpaperLiked(context,this.bean.name,!isCurrentlyFavorite)
        val currentLikeCount = this.bean.likeNumber
        // With likeNumber 7, a like shows 8 and an unlike shows 7.
        val updatedLikeCount = if (isCurrentlyFavorite) currentLikeCount else (currentLikeCount + 1)
        binding.likeCountView.text = updatedLikeCount.toString()
        LikeStore.setWallpaperLikesNumber(context, this.bean.likeNumber, this.bean.name)
        PreviewActivity.updateLikeState(context, this.bean, !isCurrentlyFavorite)
        this.adapter.notifyItemChanged(this.position)
        val favoriteIcon = this.binding.likeIcon
        if (!isCurrentlyFavorite)
        {
            // liked icon
            favoriteIcon.setImageResource(2131231654)
            val componentFq = EffectConfig.getThumbPath(context,this.bean.name)
            this.bean.setThumbPath(componentFq)
            EffectConfig.addFavoriteWallpaper(context, this.bean)
        } else
        {
            // not liked icon
            favoriteIcon.setImageResource(2131231653)
            EffectConfig.removeFavoriteWallpaper(context, this.bean)
        }
    }
}
