/*
 * Toggles one app's selected flag when its view is clicked, swaps the check icon to match, and
 * notifies the activity's selectionListener when one exists. Unlike PagedItemClickListener, it
 * does not check maxCount, so any number of apps can be selected through it.
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;

import com.welrovan.select.R;

import model.PickerAppInfo;

final class ItemClickListener implements View.OnClickListener {

    final SelectAppsActivity activity;
    final PickerAppInfo app;
    final ImageView icon;

    ItemClickListener(SelectAppsActivity activity, PickerAppInfo app, ImageView icon) {
        this.activity = activity;
        this.app = app;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        SelectAppsActivity activity = this.activity;
        PickerAppInfo info = app;
        info.selected = !info.selected;

        icon.setImageResource(info.selected
                ? R.drawable.ic_done : R.drawable.ic_tick_add);
        if (activity.selectionListener != null) {
            activity.selectionListener.onSelectionChanged();
        }

    }

}
