package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.model.creative.launcher.CellLayout;

/** A page of the dock: one row (or one column in landscape) of icons. */
public class HotseatCellLayout extends CellLayout {

    public HotseatCellLayout(Context context) {
        this(context, null);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIsHotseat();
    }
}
