/*
 * Builds and shows the sort dialog when clicked. It lists the store_name_sort names as four sort
 * types with a ThemeSortAdapter marking the current choice. The dialog theme comes from a styled
 * attribute, with a fallback to the Material DayNight alert theme. The item-click listener is
 * attached only after show(), because it needs the created dialog.
 */
package com.welrovan.theme.store;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;

final class ThemeSortDialogListener implements View.OnClickListener {
    ThemeSortDialogListener(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean tablet = ThemeTabActivity.isTablet;
        int theme;
        // Index 1 of the styleable supplies a dialog theme. Zero, a negative value or any
        // exception falls back to the Material alert theme, and the array is always recycled in
        // finally.
        TypedArray a = activity.getTheme().obtainStyledAttributes(com.welrovan.theme.R.styleable.attrsFive);
        try {
            theme = a.getInt(1, -1);
            if (theme <= 0) {
                theme = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
            }
        } catch (Exception e) {
            theme = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
        } finally {
            a.recycle();
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, theme);
        builder.setTitle(com.welrovan.theme.R.string.filter_title);
        // The sort codes are 0 to 3, in the same order as the name array, so the two must stay the
        // same length.
        int[] sortTypes = {0, 1, 2, 3};
        String[] sortNames = activity.getResources().getStringArray(com.welrovan.theme.R.array.store_name_sort);
        // The current choice is read from the "theme_latest_sort" key, defaulting to 0, so
        // ThemeSortAdapter can mark it.
        int currentSort = activity.getSharedPreferences("store_pref_file", 0).getInt("theme_latest_sort", 0);
        ThemeSortAdapter adapter = new ThemeSortAdapter(
                activity, sortTypes, currentSort, sortNames);
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        builder.setView(listView);
        // Only a MaterialShapeDrawable background has its corners rounded; any other background is
        // left as it is.
        Drawable background = builder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setCornerSize(
                    activity.getResources().getDimension(R.dimen.design_bottom_sheet_peek_height_min));
        }
        AlertDialog dialog = builder.show();
        // The listener gets the shown dialog, which is created by show(), along with the sort
        // codes, so it can map a row to a code and close the dialog.
        listView.setOnItemClickListener(
                new ThemeLatestSortItemClickListener(activity, sortTypes, dialog));
    }

    final ThemeTabActivity activity;
}
