/*
 * Lays out a page's children in a GridLayout whose column and row counts are fixed in the
 * constructor, and serves as a Page by reporting and clearing those children through GridLayout
 * calls.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

/** A page of widget previews in the edit panel: a grid of cellCountX by cellCountY. */
public class PagedViewGridLayout extends GridLayout implements Page {
    private final int mCellCountX;
    private final int mCellCountY;

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY) {
        super(context, null, 0);
        mCellCountX = cellCountX;
        mCellCountY = cellCountY;
        // The counts set here are not changed again, since the fields that hold them are final.
        setColumnCount(cellCountX);
        setRowCount(cellCountY);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            if (!view.isHardwareAccelerated() && enabled) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public int getPageChildCount() {
        return getChildCount();
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
        // Clearing the page also drops any layer type, leaving an empty page with no layer.
        setLayerType(LAYER_TYPE_NONE, null);
    }
}
