/*
 * Supplies the rows of the theme sort dialog, one per sort mode, with a check mark on the mode
 * active when the dialog opened.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

final class ThemeSortAdapter extends BaseAdapter {
    private final ThemeTabActivity activity;
    /**
     * ids and names are parallel arrays; getCount uses ids.length, so names must be at least that
     * long.
     */
    private final int[] ids;
    private final String[] names;
    private final int selected;

    ThemeSortAdapter(ThemeTabActivity activity, int[] ids, int selected, String[] names) {
        this.activity = activity;
        this.ids = ids;
        this.selected = selected;
        this.names = names;
    }

    public final int getCount() {
        return ids.length;
    }

    public final Object getItem(int position) {
        return names[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.favoritelist_item_layout, parent, false);
        }
        // The row layout must contain both the label and the check view under these ids.
        TextView textView = view.findViewById(2131363910);
        CheckedTextView checkedTextView = view.findViewById(2131362106);
        textView.setText(names[position]);
        boolean checked = false;
        // Row position is checked when its id matches the selected mode, so an unknown mode checks no
        // row.
        if (ids[position] == selected) {
            checked = true;
        }
        checkedTextView.setChecked(checked);
        return view;
    }
}
