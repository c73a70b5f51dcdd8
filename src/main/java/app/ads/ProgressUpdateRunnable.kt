/*
 * Sets the preview item's progress bar to one value; WallpaperProgressListener runs it on the UI
 * thread.
 */
package app.ads

import com.welrovan.theme.store.view.WallpaperPreviewItemView

class ProgressUpdateRunnable(val progress: Int, val item: WallpaperPreviewItemView) : Runnable {
    override fun run() {
        item.binding.progress.setProgress(progress)
    }
}
