package com.welrovan.theme.store.view

/**
 * Refreshes the wallpaper feed adapter after the feed is updated.
 */
class WallpaperUpdateRefresh(private val view: WallpaperFeedView) {

    fun refresh() {
        // Every bound item is rebound, since no narrower change range is reported.
        view.adapter.notifyDataSetChanged()
    }

}
