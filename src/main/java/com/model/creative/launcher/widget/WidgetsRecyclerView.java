/*
 * Drives the fast scrollbar of a vertical list of widget rows by measuring scroll positions in
 * pixels from the per-row heights the adapter reports. getCurrentScrollY adds up the heights of
 * the rows above the first visible child. getAvailableScrollHeight adds up every row to get the
 * full scroll range, and onUpdateScrollbar passes both values to the base class. Dragging the
 * scrollbar works the other way: scrollToPositionAtProgress turns a fraction into a pixel offset
 * and into a package index for the section label. Once setWidgets has supplied a non-empty model,
 * these methods also read the adapter, so setAdapter must have run too.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.BaseRecyclerView;
import com.model.creative.launcher.mode.WidgetsModel;

public class WidgetsRecyclerView extends BaseRecyclerView {

    private WidgetsModel mWidgets;
    private WidgetsListAdapter mAdapter;

    public WidgetsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns total content height minus the visible height. For example, rows of 100, 200 and 150
     * px with 10 px top and bottom padding in a 300 px view give 10 + 450 + 10 - 300 = 170.
     */
    @Override
    protected final int getAvailableScrollHeight(int rowCount,
                                                 int startScrollY) {
        int itemHeight = 0;
        int allAppsBottomPadding = getPaddingBottom();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            itemHeight = itemHeight + mAdapter.getItemHeight(i);
        }
        return getPaddingTop() + itemHeight + allAppsBottomPadding
                - getVisibleHeight();
    }

    @Override
    public final void onUpdateScrollbar() {
        // Skip early, if there are no items
        if (mWidgets == null || mWidgets.getPackageSize() == 0) {
            return;
        }

        // A negative value is the -1 that getCurrentScrollY returns when nothing is laid out, so
        // the scrollbar gets -1, -1 instead of a synced position.
        int scrollY = getCurrentScrollY();
        if (scrollY < 0) {
            mScrollbar.setScrollbarThumbOffset(-1, -1);
            return;
        }

        int itemHeight = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            itemHeight = itemHeight + mAdapter.getItemHeight(i);
        }
        int allAppsBottomPadding = getPaddingBottom();
        // Same total range as getAvailableScrollHeight, computed inline.
        int scrolledYOffset = getPaddingTop() + itemHeight + allAppsBottomPadding - getVisibleHeight();

        synchronizeScrollBarThumbOffsetToViewScroll(scrollY, scrolledYOffset);
    }

    @Override
    public final int getFastScrollerTrackColor() {
        return -1;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        addOnItemTouchListener(this);
        // This must stay a LinearLayoutManager, because scrollToPositionAtProgress casts
        // getLayoutManager() to that type.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Clip drawing to the region inside the background padding
        canvas.clipRect(mBackgroundPadding.left, mBackgroundPadding.top,
                getWidth() - mBackgroundPadding.right,
                getHeight() - mBackgroundPadding.bottom);
        super.dispatchDraw(canvas);
    }

    /**
     * Pixels scrolled past the top, found from the first visible child: the heights of all rows
     * before it, plus top padding, minus its decorated top. For example, a first child at position
     * 2, earlier rows of 100 and 200 px, 10 px padding and a decorated top of -40 give 10 + 300 +
     * 40 = 350.
     */
    @Override
    public final int getCurrentScrollY() {

        // Skip early, if there are no items
        if (mWidgets == null || mWidgets.getPackageSize() == 0) {
            return -1;
        }
        if (getChildCount() == 0) {
            return -1;
        }

        View child = getChildAt(0);
        int position = getChildPosition(child);
        int itemHeight = 0;
        for (int i = 0; i < position; i++) {
            itemHeight = itemHeight + mAdapter.getItemHeight(i);
        }

        return getPaddingTop() + itemHeight
                - getLayoutManager().getDecoratedTop(child);
    }

    @Override
    public final String scrollToPositionAtProgress(float touchFraction) {

        // Skip early, if there are no items
        if (mWidgets == null || mWidgets.getPackageSize() == 0) {
            return "";
        }

        // stop the scroller before we scroll
        stopScroll();

        final float rowCount = mWidgets.getPackageSize();
        float fNumberRows = (rowCount * touchFraction);
        // Scrolls by pixel fraction, not by row: row 0 is placed at minus touchFraction of the
        // range, so 0.5 of 170 px gives an offset of -85.
        int offset = getAvailableScrollHeight(0, 0);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(
                0, (int) -(offset * touchFraction));
        // The label index is the fraction of the package count, truncated. With 10 packages, 0.35
        // picks 3, while exactly 1 would give 10 and is pulled back to 9.
        int position = (int) (touchFraction == 1 ? fNumberRows - 1
                : fNumberRows);
        // Return the section name of the current touched item
        return mWidgets.getPackageItemInfo(position).titleSectionName;
    }

    @Override
    public final void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type fails here with ClassCastException.
        mAdapter = (WidgetsListAdapter) adapter;
    }

    public final void setWidgets(WidgetsModel widgets) {
        mWidgets = widgets;
    }
}
