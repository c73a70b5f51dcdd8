/*
 * Supplies the cells of the switch grid from the activity's items list, which it reads and
 * reorders directly. Each getView call inflates a new cell and builds a switch from the string at
 * that position. It binds the switch to the cell's image view and sets the title text, using the
 * saved user typeface when one exists. getItem returns the position itself rather than the stored
 * entry.
 */
package com.model.creative.switchwidget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import switchgrid.GridAdapter;

import com.android.billingclient.api.SwitchFactory;
import com.model.creative.launcher.data.UserFonts;
import widget.ListItemActions;

import java.util.Collections;

final class SwitchAdapter implements GridAdapter {

    /**
     * Shared owner of the items list; changes from swap are visible to the activity immediately.
     */
    final SettingSwitchActivity activity;

    SwitchAdapter(SettingSwitchActivity activity) {
        this.activity = activity;
    }

    /**
     * Reorders the activity's list in place; positions out of range throw from Collections.swap.
     */
    public final void swap(int from, int to) {
        Collections.swap(this.activity.items, from, to);
    }

    /**
     * No cell is reused, so every call creates a new switch item and binding; onDestroy later
     * unbinds each bound cell.
     */
    public final View getView(int position) {
        SettingSwitchActivity localSettingSwitchActivity = this.activity;
        View cell = View.inflate(localSettingSwitchActivity,2131558965,null);
        SwitchViewImageView switchView=cell.findViewById(2131363783);
        ListItemActions switchItem= SwitchFactory.createSwitch(localSettingSwitchActivity,(String)localSettingSwitchActivity.items.get(position));
        switchView.bind(switchItem);
        TextView titleView= cell.findViewById(R.id.title);
        titleView.setText(switchItem.getTitle());
        // The font preference is read again for every cell, so a changed preference shows on newly
        // built cells.
        Typeface typeface=UserFonts.getTypefaceFromPref(localSettingSwitchActivity);
        if (typeface!=null) {
            int style=UserFonts.getTypefaceStyleFromPref(localSettingSwitchActivity);
            titleView.setTypeface(typeface, style);
        }
        return cell;
    }

    public final int getCount() {
        return activity.items.size();
    }

    /**
     * Boxes the position itself, e.g. position 3 returns 3, not the item string.
     */
    public final Integer getItem(int position) {
        return Integer.valueOf(position);
    }
}
