/*
 * Handles a pick in the latest-themes sort dialog: it saves the chosen mode, reloads the latest
 * view if it is showing themes, and closes the dialog.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsManager;

final class ThemeLatestSortItemClickListener implements AdapterView.OnItemClickListener {
    private final ThemeTabActivity activity;
    private final Dialog dialog;
    private final int[] ids;

    ThemeLatestSortItemClickListener(ThemeTabActivity activity, int[] ids, AlertDialog alertDialog) {
        this.activity = activity;
        this.ids = ids;
        this.dialog = alertDialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row position maps to a mode through the ids array shared with the adapter.
        int sortMode = ids[position];
        int defaultSort = ThemeLatestView.DEFAULT_SORT;
        ThemeTabActivity activity = this.activity;
        PrefsManager instance = PrefsManager.getInstance(activity);

        // Committed here, before parseThemes, so the reload reads the new mode.
        activity.getSharedPreferences("store_pref_file", android.content.Context.MODE_PRIVATE).edit()
                .putInt("theme_latest_sort", sortMode).commit();

        // The reload is skipped when latestView is null or not a ThemeLatestView; the saved mode
        // still applies on its next parse.
        if (!(activity.latestView == null || !(activity.latestView instanceof ThemeLatestView))) {
            activity.latestView.parseThemes();
        }
        dialog.dismiss();
    }
}
