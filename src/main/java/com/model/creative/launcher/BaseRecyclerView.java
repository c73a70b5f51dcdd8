package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list (the drawer's and the widgets') with a fast-scroll bar; the subclass says where the list
 * is scrolled to and scrolls it to a fraction of its length.
 */
public abstract class BaseRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {

    /** Where the list is scrolled to, by rows. */
    public static class ScrollPositionState {
        // The index of the first visible row
        public int rowIndex;
        // The offset of the first visible row
        public int rowTopOffset;
        // The height of a given row (they are currently all the same height)
        public int rowHeight;
    }

    protected BaseRecyclerViewFastScrollBar mScrollbar;

    private int mDownX;
    private int mDownY;
    private int mLastY;
    /** The padding of the list's background, inside which the bar runs. */
    protected Rect mBackgroundPadding = new Rect();

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollbar = new BaseRecyclerViewFastScrollBar(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onUpdateScrollbar();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        handleTouchEvent(ev);
    }

    /** Passes the touch to the bar; true while the bar's thumb is dragged. */
    private boolean handleTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keep track of the down positions
                mDownX = x;
                mDownY = mLastY = y;
                mScrollbar.handleTouchEvent(ev, mDownX, mDownY, mLastY);
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = y;
                mScrollbar.handleTouchEvent(ev, mDownX, mDownY, mLastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollbar.handleTouchEvent(ev, mDownX, mDownY, mLastY);
                break;
        }
        return mScrollbar.isDraggingThumb();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The fast-scroll bar handles its own touches; nothing to pass on
    }

    /** The height of the list that shows, inside the background's padding. */
    protected int getVisibleHeight() {
        return getHeight() - mBackgroundPadding.top - mBackgroundPadding.bottom;
    }

    /** The height the list can scroll by, for rows of rowHeight. */
    protected int getAvailableScrollHeight(int rowCount, int rowHeight) {
        int totalHeight = getPaddingTop() + rowCount * rowHeight + getPaddingBottom();
        return totalHeight - getVisibleHeight();
    }

    /** The height the bar's thumb can move by. */
    protected int getAvailableScrollBarHeight() {
        return getVisibleHeight() - mScrollbar.getThumbHeight();
    }

    /** The colour of the bar's track. */
    public int getFastScrollerTrackColor() {
        return 0xFF000000;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        onUpdateScrollbar();
        mScrollbar.draw(canvas);
    }

    /** Puts the thumb where the rows scrolled to say. */
    protected void synchronizeScrollBarThumbOffsetToViewScroll(ScrollPositionState scrollPosState,
            int rowCount) {
        int availableScrollHeight = getAvailableScrollHeight(rowCount, scrollPosState.rowHeight);
        int scrollY = getPaddingTop() + (scrollPosState.rowIndex * scrollPosState.rowHeight)
                - scrollPosState.rowTopOffset;
        synchronizeScrollBarThumbOffsetToViewScroll(scrollY, availableScrollHeight);
    }

    /** Puts the thumb at the fraction scrollY / availableScrollHeight of the bar. */
    protected void synchronizeScrollBarThumbOffsetToViewScroll(int scrollY, int availableScrollHeight) {
        // Only show the scrollbar if there is height to be scrolled
        int availableScrollBarHeight = getAvailableScrollBarHeight();
        if (availableScrollHeight <= 0) {
            mScrollbar.setScrollbarThumbOffset(-1, -1);
            return;
        }

        // Calculate the current scroll position, the scrollY of the recycler view accounts for the
        // view padding, while the scrollBarY is drawn right up to the background padding (ignoring
        // padding)
        int scrollBarX = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? mBackgroundPadding.left
                : getWidth() - mBackgroundPadding.right - mScrollbar.getThumbWidth();
        int scrollBarY = mBackgroundPadding.top
                + (int) (((float) scrollY / availableScrollHeight) * availableScrollBarHeight);
        mScrollbar.setScrollbarThumbOffset(scrollBarX, scrollBarY);
    }

    /** Scrolls to the fraction of the list; returns the name of the section there. */
    public abstract String scrollToPositionAtProgress(float touchFraction);

    /** Updates the bar's thumb for the scroll now. */
    public abstract void onUpdateScrollbar();

    /** How far the list is scrolled, or -1 when it has nothing. */
    public abstract int getCurrentScrollY();

    /** The thumb was let go. */
    public void onFastScrollCompleted() {
    }
}
