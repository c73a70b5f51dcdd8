package com.welrovan.theme.store.view

import app.model2.WallpaperDataBean

/**
 * Orders wallpapers by like count, highest first.
 */
object WallpaperLikeDescendingComparator : (WallpaperDataBean, WallpaperDataBean) -> Int {
    /**
     * The result is negative when o1 has more likes, so o1 sorts first. For example, 80 against 30
     * gives -50, which puts the 80-like wallpaper ahead.
     */
    override fun invoke(o1: WallpaperDataBean, o2: WallpaperDataBean): Int {
        return o2.likeNum - o1.likeNum
    }
}
