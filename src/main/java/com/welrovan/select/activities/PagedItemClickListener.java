/*
 * Handles a tap on one cell of the paged grid: it flips the app's selected flag, updates the check
 * icon and notifies selectionListener. Once the number of selected apps in the shared cache
 * reaches maxCount, selecting is refused with a toast; deselecting is never refused.
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.select.R;

import model.PickerAppInfo;

final class PagedItemClickListener implements View.OnClickListener {

    final SelectAppsActivity activity;
    final PickerAppInfo app;
    final ImageView icon;

    PagedItemClickListener(SelectAppsActivity activity, PickerAppInfo app, ImageView icon) {
        this.activity = activity;
        this.app = app;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        SelectAppsActivity activity = this.activity;
        PickerAppInfo app = this.app;

        if (!app.selected) {
            // Counts across all of cachedApps, so apps on other pages count too; e.g. with
            // maxCount 3 and 3 apps selected, a tap on an unselected cell is refused.
            int count = 0;
            if (SelectAppsActivity.cachedApps != null) {
                for (int i = 0; i < SelectAppsActivity.cachedApps.size(); i++) {
                    if (SelectAppsActivity.cachedApps.get(i).selected) {
                        ++count;
                    }
                }
            }
            if (count >= activity.maxCount) {
                Toast.makeText(activity, "Over max limit", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        app.selected = !app.selected;

        icon.setSelected(app.selected);
        icon.setImageResource(app.selected ? R.drawable.ic_done : R.drawable.ic_tick_add);

        if (activity.selectionListener != null) {
            activity.selectionListener.onSelectionChanged();
        }
    }

}
