/*
 * Decodes an image file and applies it as the wallpaper for the theme preview, fitted to a size
 * suggested from the activity's resources and window manager. Nothing happens if the theme file or
 * the image file is missing, or if the image fails to decode.
 */
package com.welrovan.theme.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.WindowManager
import com.welrovan.theme.store.util.WallpaperUtils
import java.io.File

class WallpaperFileApplier(
    private val activity: ThemePreviewActivity,
    private val path: String
) {
    fun applyWallpaper() {
        if (!activity.themeFile.exists()) return
        val file = File(path)
        if (!file.exists()) return

        var bitmap: Bitmap? = null
        // a failed decode leaves bitmap null
        try {
            bitmap = BitmapFactory.decodeFile(path)
        } catch (e: OutOfMemoryError) {
        } catch (e: Exception) {
        }

        if (bitmap != null) {
            val resources = activity.resources
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(resources, windowManager)
            // The crop comes before setting the wallpaper. The suggestion is then recorded both
            // under this file's path and as the general suggestion.
            bitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null)
            WallpaperUtils.realSetWallpaper(activity, bitmap, wallpaperSuggest)
            WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, file.path, wallpaperSuggest)
            WallpaperUtils.saveSuggestWallpaperDimension(activity)
        }
    }
}
