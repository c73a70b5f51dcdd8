/*
 * Places children on a grid of COLUMNS columns and the rows given to setup. Each child is measured
 * to exactly one cell and laid out at the cell named by its cellX and cellY, with the whole grid
 * centred in the page. The cell sizes start at 0, so setup must run before children take any
 * space.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the app picker: a grid of four columns and a given number of rows; each child sits
 * in the cell its LayoutParams name.
 */
public class PageLayout extends ViewGroup {

    public static final int COLUMNS = 4;

    private int rows = 5;
    private int cellWidth;
    private int cellHeight;

    public PageLayout(Context context) {
        super(context);
    }

    /**
     * requestLayout makes the next measure and layout pass use the new grid.
     */
    public void setup(int rows, int cellWidth, int cellHeight) {
        this.rows = rows;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only unspecified modes fall back to the grid's size; an exact or at-most size is taken
        // as given, even when the grid needs more or less.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = cellWidth * COLUMNS;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = cellHeight * rows;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The grid is centred in the page.
        int left = Math.max(0, (r - l - cellWidth * COLUMNS) / 2);
        // Example: height 1100 with 5 rows of 200 gives top = 50; a grid taller than the page is
        // pinned at 0 and overflows only at the bottom.
        int top = Math.max(0, (b - t - cellHeight * rows) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = left + lp.cellX * cellWidth;
            int y = top + lp.cellY * cellHeight;
            child.layout(x, y, x + cellWidth, y + cellHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without grid params all land in cell 0,0 until their cellX and cellY are
        // set.
        return new LayoutParams(0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Whatever params are passed in are dropped and replaced by cell 0,0.
        return new LayoutParams(0, 0);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;

        public LayoutParams(int cellX, int cellY) {
            // The MATCH_PARENT sizes are never read, because onMeasure gives every child exactly
            // one cell.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
