/*
 * The key is getLikeCount(); the raw Comparator casts both arguments, so only WallpaperItem lists
 * may be sorted with it.
 */
package com.welrovan.theme.store;

import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.Comparator;

// Orders wallpapers by descending sort key
final class WallpaperItemComparator implements Comparator {
    public final int compare(Object first, Object second) {
        WallpaperItem wallpaperItem = (WallpaperItem) second;
        int secondKey = wallpaperItem.getLikeCount();
        int firstKey = ((WallpaperItem) first).getLikeCount();
        // Example: first 10 and second 20 returns 1, placing first after second; equal counts
        // return 0.
        if (secondKey > firstKey) {
            return 1;
        }
        if (wallpaperItem.getLikeCount() < firstKey) {
            return -1;
        }
        return 0;
    }
}
