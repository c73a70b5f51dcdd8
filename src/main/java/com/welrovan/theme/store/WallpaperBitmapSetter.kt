/*
 * Sets a drawable as the wallpaper, named after the bean at the given position in the detail pager
 * activity.
 */
package com.welrovan.theme.store

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.model2.WallpaperDataBean

class WallpaperBitmapSetter(
    private val drawable: Drawable,
    private val activity: WallpaperDetailPagerActivity,
    private val position: Int
) {

    fun setWallpaper() {
        // Throws a ClassCastException unless the drawable is a BitmapDrawable.
        val bitmap = (drawable as BitmapDrawable).bitmap
        val name = activity.beans[position].wallpaperName
        WallpaperSetActivity.setWallpaperBitmap(bitmap, name)
    }
}
