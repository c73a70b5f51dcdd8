/*
 * Passes each download progress value to a ProgressUpdateRunnable run on the activity's UI thread,
 * which updates only the preview item's progress bar.
 */
package app.ads

import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import app.image.ProgressListener

/**
 * WallpaperProgressListener - 壁纸进度监听器
 */
class WallpaperProgressListener(val activity: WallpaperDetailPagerActivity, val item: WallpaperPreviewItemView) : ProgressListener {
    override fun onProgress(progress: Int) {
        val base = ProgressUpdateRunnable(progress, item)
        activity.runOnUiThread(base)
    }
}
