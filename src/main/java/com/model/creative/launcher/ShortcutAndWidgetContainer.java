/*
 * Stores the cell size, gaps and grid counts pushed in by setCellDimensions and turns each child's
 * CellLayout.LayoutParams cell position and span into pixel bounds through lp.setup. Measuring
 * runs that setup and sizes every child exactly to the result. Layout then places each visible
 * child at the lp.x and lp.y from the last measure, so it depends on a measure pass having run
 * first. setCellDimensions must come before measuring, or lp.setup receives zeroes.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The child of a CellLayout that holds its icons and widgets and lays them out by their cells. */
public class ShortcutAndWidgetContainer extends ViewGroup {
    /**
     * Filled only by setCellDimensions; all six values stay zero until it is called.
     */
    private int mCellWidth;
    private int mCellHeight;

    private int mWidthGap;
    private int mHeightGap;

    private int mCountX;
    private int mCountY;

    /**
     * Set only by setInvertIfRtl and never cleared; mirroring also needs the view to resolve to
     * right-to-left.
     */
    private boolean mInvertIfRtl = false;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap,
            int countX, int countY) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mWidthGap = widthGap;
        mHeightGap = heightGap;
        mCountX = countX;
        mCountY = countY;
    }

    /** The child whose area covers the cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

            // The upper bounds are exclusive: a child at cellX 1 with cellHSpan 2 covers x 1 and 2
            // but not 3. If spans overlap, the first child in child order wins.
            if ((lp.cellX <= x) && (x < lp.cellX + lp.cellHSpan) &&
                    (lp.cellY <= y) && (y < lp.cellY + lp.cellVSpan)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child);
        }
        // The container always takes the full size of the parent's specs, whatever their mode, and
        // never sizes itself from its children.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Lets a caller work out a child's pixel bounds with the same cell metrics and mirroring that
     * measuring uses, without measuring it.
     */
    public void setupLp(CellLayout.LayoutParams lp) {
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap, invertLayoutHorizontally(),
                mCountX);
    }

    /** Mirrors the cells for right-to-left layouts (folders ask for it). */
    public void setInvertIfRtl() {
        mInvertIfRtl = true;
    }

    public void measureChild(View child) {
        final int cellWidth = mCellWidth;
        final int cellHeight = mCellHeight;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

        lp.setup(cellWidth, cellHeight, mWidthGap, mHeightGap, invertLayoutHorizontally(), mCountX);
        // The width and height come from setup and are passed as EXACTLY, so a child cannot ask
        // for a different size.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childheightMeasureSpec);
    }

    private boolean invertLayoutHorizontally() {
        return mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Gone children get no bounds here, yet they are still measured and still returned by
            // the cell lookup.
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                int childLeft = lp.x;
                int childTop = lp.y;
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            android.graphics.Rect r = new android.graphics.Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    public void cancelLongPress() {
        // Pending long presses in the children are cancelled as well, so none of them fires after
        // the container's own long press is cancelled.
        super.cancelLongPress();

        // Cancel long press for all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.cancelLongPress();
        }
    }
}
