/*
 * List adapter for a clock-theme chooser. Each row hosts a preview inflated from a ThemeItem's
 * layout with either the main or the secondary LayoutInflater. A row also gets an optional new
 * badge, plus the extra background for the "more" entry. Each row carries its item's theme key as
 * its tag. release() empties the items and drops the inflaters, after which the adapter reports no
 * rows.
 */
package com.model.creative.widget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.creative.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class ThemeAdapter extends BaseAdapter {
    private LayoutInflater inflater, secondaryInflater;
    private List<ThemeItem> items;

    @Override
    public final int getCount() {
        // After release() items is null, so the list reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id follows the row position and not the item.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_chooser_list_item, parent, false);
        }

        FrameLayout widgetFrameLayout = convertView.findViewById(R.id.widget_chooser_list_item_frame);
        // A recycled row still holds its previous preview, so it is cleared before the new one is
        // added.
        widgetFrameLayout.removeAllViews();
        ThemeItem themeListItem = (ThemeItem) getItem(position);
        // Inflated without a parent, so the preview's root layout parameters from XML are not
        // applied inside the frame.
        widgetFrameLayout.addView((themeListItem.secondaryLayout ? secondaryInflater : inflater).inflate(themeListItem.layoutRes, null));
        // Only the "more" entry gets the extra background. Other items clear it, since a row
        // may have been recycled from the "more" entry.
        if (TextUtils.equals(themeListItem.themeKey, "kk_clock_theme_key_default_more")) {
            convertView.findViewById(R.id.widget_chooser_list_item_image_more).setBackgroundResource(R.drawable.widget_chooser_more_bg);
        } else {
            convertView.findViewById(R.id.widget_chooser_list_item_image_more).setBackgroundResource(0);
        }
        // The row's tag holds its theme key, so code that receives the row view can tell which
        // theme it stands for.
        convertView.setTag(themeListItem.themeKey);

        ImageView hasNewBadge = convertView.findViewById(R.id.widget_chooser_list_item_image_badges);
        // Rows are recycled, so the badge is hidden explicitly for items without one.
        if (themeListItem.hasBadge) {
            hasNewBadge.setVisibility(View.VISIBLE);
            hasNewBadge.setImageResource(R.drawable.kk_new_icon);
        } else {
            hasNewBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Drops the references to the inflaters and items. The list is the same object the constructor
     * received, so clearing it also empties the caller's list.
     */
    public final void release() {
        inflater = null;
        secondaryInflater = null;

        if (items != null) {
            for (ThemeItem item : items) {
                item.themeKey = null;
                item.layoutRes = 0;
                item.hasBadge = false;
                item.secondaryLayout = false;
            }

            items.clear();
            items = null;
        }
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public ThemeAdapter(LayoutInflater inflater, ArrayList<ThemeItem> filteredThemeItems, LayoutInflater secondaryInflater) {
        items = filteredThemeItems;
        this.inflater = inflater;
        this.secondaryInflater = secondaryInflater;
    }
}
