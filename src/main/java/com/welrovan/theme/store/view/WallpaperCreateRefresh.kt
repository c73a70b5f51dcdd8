package com.welrovan.theme.store.view

/**
 * Refreshes the wallpaper feed adapter when the feed view is created.
 */
class WallpaperCreateRefresh(private val view: WallpaperFeedView) {

    fun refresh() {
        // Every bound item is rebound, since no narrower change range is reported.
        view.adapter.notifyDataSetChanged()
    }

}
