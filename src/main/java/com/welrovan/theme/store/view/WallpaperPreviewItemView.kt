/*
 * Shows one wallpaper preview with a percentage progress bar. It loads the full image from the
 * wallpaper directory when its .jpg file exists, and the thumbnail through Glide otherwise.
 * isImageLoaded reports which of the two was used, and markImageLoaded lets callers set it to true
 * later.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.model2.WallpaperDataBean
import app.util.AppInit
import com.bumptech.glide.Glide
import app.databinding2.ProgressItemBaseBinding as WallpaperPreviewItemBinding
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import java.io.File

class WallpaperPreviewItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    private var imageLoaded: Boolean = false
    lateinit var binding: WallpaperPreviewItemBinding
    val isImageLoaded get() = imageLoaded
    var wallpaper: WallpaperDataBean? = null
        private set
    var position: Int? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {

        binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), 2131558695, this, true) as WallpaperPreviewItemBinding
        binding.progress.max = 100
        binding.progress.progress = 0
        binding.progress.setPercentText(binding.label)
    }

    fun bind(position: Int, wallpaper: WallpaperDataBean?) {
        this.position = position
        // Position is always updated, but a null or equal wallpaper keeps the current image, so
        // rebinding the same bean does not reload it.
        if (wallpaper == null || this.wallpaper == wallpaper) return

        this.wallpaper = wallpaper
        val path: File = File(AppInit.wallpaperDir)

        // mkdir creates only the last directory level.
        if (!path.exists()) path.mkdir()

        val imagePath = File(path, StringBuilder().append(wallpaper.wallpaperName).append(".jpg").toString())

        if (imagePath.exists()) {
            imageLoaded = true
            // Cancels any Glide load on the image view so a pending thumbnail cannot replace the
            // full image. The file is then decoded on the calling thread.
            Glide.with(binding.image).clear(binding.image)
            val bitmap = BitmapFactory.decodeFile(imagePath.path)
            binding.image.setImageBitmap(bitmap)
        } else {
            imageLoaded = false
            Glide.with(binding.image).load(wallpaper.thumbUri)
                    .placeholder(PlaceholderDrawable(context))
                    .into(binding.image)
        }
    }

    fun markImageLoaded() {
        imageLoaded = true
    }
}
