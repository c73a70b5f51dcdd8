/*
 * Three parallel arrays describing recommended items; entries at the same index give one item's
 * package name, title string and icon.
 */
package com.model.creative.launcher.config;

import com.model.creative.launcher.R;

public final class LauncherConfig$HighRecommendConfi {
    public static final String[] RECOMMEND_PACKAGE_NAME = {
            "photo_shuffle_wallpaper"
    };
    public static final int[] RECOMMEND_APP_TITLE = {
            R.string.phots_shuffle_name
    };
    public static final int[] RECOMMEND_APP_ICON = {
            R.drawable.recommend_photoshuffle
    };
}
