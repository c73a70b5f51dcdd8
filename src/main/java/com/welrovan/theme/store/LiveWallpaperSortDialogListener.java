/*
 * Opens the sort-order dialog for live wallpapers, building a list of modes checked against the
 * saved mode. The same ids array goes to the adapter and the item listener, so a row position maps
 * to one sort mode in both.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

final class LiveWallpaperSortDialogListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperSortDialogListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int defaultSortMode = LiveWallpaperActivity.DEFAULT_SORT_MODE;
        // Sort modes 0, 1 and 2, in row order.
        int[] ids = new int[]{0, 1, 2};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(2131887929);
        String[] names = activity.getResources().getStringArray(2130903050);
        // Mode 0 is shown as checked when none has been saved.
        int sortMode = activity.getSharedPreferences("store_pref_file", 0).getInt("live_wallpaper_sort", 0);
        LiveWallpaperSortAdapter adapter = new LiveWallpaperSortAdapter(activity, ids, sortMode, names);
        ListView list = new ListView(activity);
        // -1 is MATCH_PARENT for both width and height.
        list.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        AlertDialog dialog = builder.setView(list).show();
        // The item listener is attached after show() because it needs the shown dialog to dismiss
        // it.
        list.setOnItemClickListener(new LiveWallpaperSortItemClickListener(activity, ids, dialog));
    }
}
