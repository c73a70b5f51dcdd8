/*
 * Lays out each adapter view as one child, filling pages left to right in row-major cells, and
 * moves between pages by scrolling one full view width per page. This view takes every touch
 * itself: onTouchEvent decides whether a gesture is a page swipe, a tap, or a long press that
 * lifts a cell. mCurrentPage, mDownIndex and mDragIndex carry that state between events. A
 * Scroller, stepped in computeScroll, animates the snap to a page, and the children are rebuilt
 * whenever the adapter reports a change.
 */
package com.model.creative.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontally paged grid of the adapter's views (columns x rows a page). A swipe turns the
 * page, a tap is an item click, a long press picks the item up and dropping it on another cell
 * moves it there: the GridListener hears the move (old and new position) and rearranges the data.
 */
public class DraggableGridViewPager extends ViewGroup {

    /** Hears the page turns. */
    public interface PageListener {
        default void onPageSelected(int page) {
        }
    }

    /** Hears an item dragged from one position to another. */
    public interface GridListener {
        default void onRearrange(int oldIndex, int newIndex) {
        }
    }

    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    private int mColCount = 4;
    private int mRowCount = 5;
    private ListAdapter mAdapter;
    /**
     * Both a change and an invalidation rebuild every child from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private PageListener mPageListener;
    private GridListener mGridListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mCurrentPage;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsBeingDragged;
    /**
     * The cell position under the finger at ACTION_DOWN, or -1 when the finger landed outside any
     * cell.
     */
    private int mDownIndex = -1;
    /**
     * The position of the lifted item while a long-press drag is under way, or -1 otherwise;
     * getChildDrawingOrder and the move and up handling depend on it.
     */
    private int mDragIndex = -1;
    /**
     * Runs after LONG_PRESS_TIMEOUT unless it is removed first by ACTION_UP, by ACTION_CANCEL, or
     * by an ACTION_MOVE that starts a page drag.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            // Only a press that began on a cell and has not turned into a page swipe lifts an
            // item.
            if (mDownIndex >= 0 && !mIsBeingDragged) {
                mDragIndex = mDownIndex;
                View child = getChildAt(mDragIndex);
                if (mOnItemLongClickListener != null && child != null) {
                    mOnItemLongClickListener.onItemLongClick(null, child, mDragIndex, mDragIndex);
                }
                if (child != null) {
                    // Scaling up to 1.2 marks the lifted cell; ACTION_UP and ACTION_CANCEL set the
                    // scale back to 1.
                    child.setScaleX(1.2f);
                    child.setScaleY(1.2f);
                    invalidate();
                }
            }
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Needed so that getChildDrawingOrder is consulted and the lifted item can be drawn above
        // its neighbours.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from rebuilding this grid.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public void setGridListener(GridListener listener) {
        mGridListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setColRowCount(int colCount, int rowCount) {
        mColCount = colCount;
        mRowCount = rowCount;
        requestLayout();
    }

    public int getPageSize() {
        return mColCount * mRowCount;
    }

    public int getPageCount() {
        // Rounds up: with 4 x 5 cells, 21 children give (21 + 19) / 20 = 2 pages, and no children
        // give 0.
        return (getChildCount() + getPageSize() - 1) / getPageSize();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        // Clamps to the existing pages; with no pages the upper bound becomes 0, so the page is 0.
        page = Math.max(0, Math.min(page, Math.max(0, getPageCount() - 1)));
        boolean changed = page != mCurrentPage;
        mCurrentPage = page;
        // Jumps without animation; each page starts one view width further right.
        scrollTo(page * getWidth(), 0);
        if (changed && mPageListener != null) {
            mPageListener.onPageSelected(page);
        }
    }

    /** Moves the item at oldIndex to newIndex: the GridListener rearranges the data. */
    public void rearrange(int oldIndex, int newIndex) {
        if (oldIndex == newIndex || oldIndex < 0 || newIndex < 0) {
            return;
        }
        // No child view is moved here; the grid shows the new order only after the adapter reports
        // a change and populate rebuilds it.
        if (mGridListener != null) {
            mGridListener.onRearrange(oldIndex, newIndex);
        }
    }

    void populate() {
        // Every child is dropped and recreated with a null convertView, so no view is reused
        // between rebuilds.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            addView(child);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / mRowCount;
        // Math.max keeps the spec from going negative when the padding is larger than the view.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / mRowCount;
        for (int i = 0; i < getChildCount(); i++) {
            // Example with 4 x 5 cells: child 25 is on page 1 at in-page slot 5, which is column
            // 1, row 1, so its left edge is width + left padding + one cell width.
            int page = i / getPageSize();
            int inPage = i % getPageSize();
            int left = page * width + getPaddingLeft() + (inPage % mColCount) * cellWidth;
            int top = getPaddingTop() + (inPage / mColCount) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /** The position of the cell under a point of this view, or -1. */
    int positionAt(float x, float y) {
        // Touch coordinates are relative to the view, not to the scrolled content, so the column
        // and row are read inside the visible page and mCurrentPage supplies the page offset.
        int width = getWidth();
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRowCount;
        // A view too small to hold a cell has no positions.
        if (cellWidth <= 0 || cellHeight <= 0) {
            return -1;
        }
        int col = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / cellHeight);
        if (col < 0 || col >= mColCount || row < 0 || row >= mRowCount) {
            return -1;
        }
        // Example with 4 x 5 cells on page 1: row 2, column 3 gives 20 + 8 + 3 = 31, which is
        // returned only when a child 31 exists.
        int index = mCurrentPage * getPageSize() + row * mColCount + col;
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so children never get touch events; item clicks and long clicks are
        // reported from onTouchEvent through the listeners, with a null AdapterView.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = mLastX = x;
                mDownY = y;
                mIsBeingDragged = false;
                mDragIndex = -1;
                mDownIndex = positionAt(x, y);
                // Arms the long press; it is posted even when the finger is outside every cell,
                // and in that case it does nothing.
                postDelayed(mLongPress, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_MOVE:
                // A lifted item follows the finger by its offset from the down point, and the
                // pages do not scroll meanwhile.
                if (mDragIndex >= 0) {
                    View child = getChildAt(mDragIndex);
                    child.setTranslationX(x - mDownX);
                    child.setTranslationY(y - mDownY);
                } else {
                    // Only horizontal movement past the touch slop turns into paging, and paging
                    // cancels the pending long press.
                    if (!mIsBeingDragged && Math.abs(x - mDownX) > mTouchSlop) {
                        mIsBeingDragged = true;
                        removeCallbacks(mLongPress);
                    }
                    if (mIsBeingDragged) {
                        // scrollBy works from the last position, so moving the finger 30 px left
                        // scrolls the content 30 px right.
                        scrollBy((int) (mLastX - x), 0);
                    }
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mDragIndex >= 0) {
                    View child = getChildAt(mDragIndex);
                    child.setTranslationX(0);
                    child.setTranslationY(0);
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    int target = positionAt(x, y);
                    int from = mDragIndex;
                    // mDragIndex is already -1 when the listener runs, so any rebuild the listener
                    // triggers starts with no lifted item.
                    mDragIndex = -1;
                    if (target >= 0) {
                        rearrange(from, target);
                    }
                } else if (mIsBeingDragged) {
                    int width = Math.max(1, getWidth());
                    // Without a long enough swipe, the page nearest to the scroll position wins.
                    int page = Math.round(getScrollX() / (float) width);
                    // A swipe over a quarter of the width turns exactly one page: with width 1000,
                    // ending 300 px left of the down point picks mCurrentPage + 1.
                    if (x - mDownX < -width / 4f) {
                        page = mCurrentPage + 1;
                    } else if (x - mDownX > width / 4f) {
                        page = mCurrentPage - 1;
                    }
                    page = Math.max(0, Math.min(page, Math.max(0, getPageCount() - 1)));
                    // Animates from the current scroll to the page's left edge; computeScroll
                    // applies each step.
                    mScroller.startScroll(getScrollX(), 0, page * width - getScrollX(), 0);
                    boolean pageChanged = page != mCurrentPage;
                    mCurrentPage = page;
                    invalidate();
                    if (pageChanged && mPageListener != null) {
                        mPageListener.onPageSelected(page);
                    }
                } else if (mDownIndex >= 0 && mOnItemClickListener != null) {
                    // A tap is a press that neither lifted an item nor paged; a release after a
                    // long press takes the drag branch instead, so no click follows it.
                    mOnItemClickListener.onItemClick(null, getChildAt(mDownIndex), mDownIndex, mDownIndex);
                }
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                if (mDragIndex >= 0) {
                    View child = getChildAt(mDragIndex);
                    child.setTranslationX(0);
                    child.setTranslationY(0);
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    mDragIndex = -1;
                }
                // Snaps straight back to the current page, which undoes a partial swipe without
                // animation or a page callback.
                setCurrentPage(mCurrentPage);
                mIsBeingDragged = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The item being dragged is drawn last, above the others.
        if (mDragIndex < 0 || mDragIndex >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return mDragIndex;
        }
        // Example with 5 children and item 1 lifted: the drawing order is 0, 2, 3, 4, then 1.
        return i >= mDragIndex ? i + 1 : i;
    }
}
