package com.welrovan.theme.store.view

/**
 * Refreshes the live wallpaper feed adapter when the feed view starts.
 */
class LiveWallpaperStartRefresh(private val view: LiveWallpaperFeedView) {

    fun refresh() {
        // Every bound item is rebound, since no narrower change range is reported.
        view.adapter.notifyDataSetChanged()
    }

}
