/*
 * Wraps each download progress value in a DownloadProgressRunnable passed to runOnUiThread. That
 * call runs the runnable at once when already on the UI thread and posts it otherwise, so the
 * button and preview item are changed only on that thread.
 */
package app.ads

import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.liveeffectlib.views.DownloadProgressButton
import app.image.ProgressListener

/**
 * DownloadProgressListener - 下载进度监听器
 */
class DownloadProgressListener(
    val activity: WallpaperDetailPagerActivity,
    val button: DownloadProgressButton,
    val item: WallpaperPreviewItemView
) : ProgressListener {

    override fun onProgress(progress: Int) {
        val runnable = DownloadProgressRunnable(button, progress, item)
        activity.runOnUiThread(runnable)
    }
}
