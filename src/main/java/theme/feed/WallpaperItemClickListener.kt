/*
 * On a click, opens the wallpaper detail pager for the bound bean. If the application shows its
 * rate dialog instead, that consumes the click.
 */
package theme.feed

import android.app.Activity
import android.view.View
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperFeedView
import app.model2.WallpaperDataBean
import app.ads.PrimeApp

class WallpaperItemClickListener(
        private val feedView: WallpaperFeedView,
        private val bean: WallpaperDataBean
) :
    View.OnClickListener
{
    public override fun onClick(view: View)
    {
        // The as? casts give null when the context is not an Activity or the application is not a
        // PrimeApp, and the detail page then opens directly.
        val primeApp = this.feedView.context.applicationContext as? PrimeApp
        val activity = this.feedView.context as? Activity

        if (primeApp != null && activity != null && primeApp.showPrimeRateDialog(activity))
        {
            return
        }

        WallpaperDetailPagerActivity.Navigator.open(this.feedView.context, this.bean)
    }
}
