/*
 * Applies one progress value to both a DownloadProgressButton and the preview item's progress bar;
 * it touches views, so it must run on the UI thread.
 */
package app.ads

import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.liveeffectlib.views.DownloadProgressButton

/**
 * DownloadProgressRunnable - 下载进度更新 Runnable
 */
class DownloadProgressRunnable(
    val button: DownloadProgressButton,
    val progress: Int,
    val item: WallpaperPreviewItemView
) : Runnable {
    override fun run() {
        button.setProgressText("", progress.toFloat())
        item.binding.progress.setProgress(progress)
    }
}
