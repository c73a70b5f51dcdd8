/*
 * Receives wallpaper and category lists from the config loader and copies them into the activity.
 * It then prepares them for search, sorts by the saved order and hands them to the category view.
 * Partial and final results go through identical steps, so the screen shows progress data in the
 * final form.
 */
package com.welrovan.theme.store;

import android.content.SharedPreferences;

import com.liveeffectlib.search.SearchActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.ArrayList;

import category.WallpaperCategory;
import app.wallpaper.ui.WallpaperConfigLoader;

final class LiveWallpaperLoadCallback implements WallpaperConfigLoader.LoadCallback {
    private final LiveWallpaperActivity activity;

    LiveWallpaperLoadCallback(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    public final void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
        // The activity's lists are cleared and refilled in place because other code, such as the
        // sort listener, holds and sorts these same list objects.
        this.activity.wallpapers.clear();
        this.activity.categories.clear();
        this.activity.wallpapers.addAll(wallpapers);
        // Preparation runs before sorting so the sort sees the prepared items.
        SearchActivity.prepareWallpapers(this.activity.wallpapers);
        this.activity.categories.addAll(categories);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("store_pref_file", 0);

        // The saved sort mode defaults to 0 when none has been stored.
        LiveWallpaperActivity.applySortOrder(this.activity, this.activity.wallpapers,
                sharedPreferences.getInt("live_wallpaper_sort", 0));
        this.activity.categoryRecycler.setData(this.activity.wallpapers, this.activity.categories);
    }

    /**
     * Repeated progress calls each replace the lists rather than append, so the last call wins.
     */
    public final void onProgress(ArrayList<WallpaperItem> tempWallpapers, ArrayList<WallpaperCategory> tempCategories) {
        this.activity.wallpapers.clear();
        this.activity.categories.clear();
        this.activity.wallpapers.addAll(tempWallpapers);
        SearchActivity.prepareWallpapers(this.activity.wallpapers);
        this.activity.categories.addAll(tempCategories);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("store_pref_file", 0);
        LiveWallpaperActivity.applySortOrder(this.activity, this.activity.wallpapers,
                sharedPreferences.getInt("live_wallpaper_sort", 0));
        this.activity.categoryRecycler.setData(this.activity.wallpapers, this.activity.categories);
    }
}
