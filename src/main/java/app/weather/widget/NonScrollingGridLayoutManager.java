/*
 * Lays the day cells out in seven columns with vertical scrolling turned off, so each week is one
 * fixed row.
 */
package app.weather.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

final class NonScrollingGridLayoutManager extends GridLayoutManager {

    NonScrollingGridLayoutManager(Context context) {
        super(context, 7);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
