/*
 * On a click, opens the live-wallpaper preview for the bound item, passing the feed view's context
 * and false as the last argument.
 */
package theme.feed

import android.view.View
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.liveeffectlib.preview.PreviewActivity
import com.liveeffectlib.wallpaper.WallpaperItem

class WallpaperPreviewListener(
    private val feedView: LiveWallpaperFeedView,
    private val bean: WallpaperItem
) :
    View.OnClickListener
{
    public override fun onClick(view: View)
    {
        PreviewActivity.open(this.feedView.context, this.bean, false)
    }
}
