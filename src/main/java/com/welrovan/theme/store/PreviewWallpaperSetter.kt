/*
 * Sets a preview item's drawable as the wallpaper, named after the item's wallpaper.
 */
package com.welrovan.theme.store

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.welrovan.theme.store.view.WallpaperPreviewItemView

class PreviewWallpaperSetter(
    private val drawable: Drawable,
    private val view: WallpaperPreviewItemView
) {

    fun setWallpaper() {
        // Throws unless the drawable is a BitmapDrawable and view.wallpaper is non-null.
        val bitmap = (drawable as BitmapDrawable).bitmap
        WallpaperSetActivity.setWallpaperBitmap(bitmap, view.wallpaper!!.wallpaperName)
    }
}
