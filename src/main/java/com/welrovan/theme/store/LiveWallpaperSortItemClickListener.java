/*
 * Handles a pick in the live-wallpaper sort dialog: it stores the chosen mode, re-sorts the
 * activity's wallpaper list at once, and closes the dialog.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsManager;

final class LiveWallpaperSortItemClickListener implements AdapterView.OnItemClickListener {
    private final LiveWallpaperActivity activity;
    private final AlertDialog dialog;
    private final int[] ids;

    LiveWallpaperSortItemClickListener(LiveWallpaperActivity activity, int[] ids, AlertDialog alertDialog) {
        this.activity = activity;
        this.ids = ids;
        this.dialog = alertDialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row position maps to the mode through the same ids array the adapter used.
        int sortMode = ids[position];
        int defaultSortMode = LiveWallpaperActivity.DEFAULT_SORT_MODE;
        PrefsManager instance = PrefsManager.getInstance(activity);

        // Stored under the store_pref_file/live_wallpaper_sort pair that the dialog and load
        // callback read back.
        instance.setInt(sortMode, "store_pref_file", "live_wallpaper_sort");

        instance.commitAll();

        // The current list is sorted now; later loads sort again from the saved mode.
        LiveWallpaperActivity.applySortOrder(activity, activity.wallpapers, sortMode);
        dialog.dismiss();
    }
}
