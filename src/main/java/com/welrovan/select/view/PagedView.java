/*
 * Lays its children side by side, each measured to the padded width and height, and scrolls
 * horizontally so one page shows at a time. A Scroller animates snaps, and computeScroll applies
 * their frames. Touches drag the scroll position directly, then release snaps to the nearest page
 * or, after a fast fling, to the neighbouring one. currentPage changes as soon as a snap starts,
 * and layout realigns the scroll to it whenever no animation is running.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of the picker's PageLayouts: each page fills the view, a swipe or fling moves
 * one page.
 */
public class PagedView extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;
    private int currentPage;
    private View parentView;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Four times the system minimum, so only clearly fast flicks override the nearest-page
        // choice.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * The view that holds the pager; it is redrawn with the pages.
     */
    public void setParentView(View parentView) {
        // snapToPage invalidates this view as well, so it is redrawn along with the pages.
        this.parentView = parentView;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void snapToPage(int page) {
        // With no children the upper bound is -1, and the outer max still yields page 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        currentPage = page;
        int dx = page * getPageWidth() - getScrollX();
        // The duration in milliseconds equals the distance, capped at 400: a 300 px move takes 300
        // ms, and a 1080 px page takes 400 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        invalidate();
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setCurrentPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentPage = page;
        // Jumps straight to the page with no animation, after stopping any snap in progress.
        scrollTo(page * getPageWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The max stops padding larger than the view from producing negative child sizes.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts i page widths to the right, so a scrollX of i times pageWidth shows
            // exactly that page.
            int left = getPaddingLeft() + i * pageWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // A running snap is left to finish; otherwise a new width keeps the current page aligned
        // instead of showing parts of two pages.
        if (scroller.isFinished()) {
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the snap animates; postInvalidate asks for the next
        // frame, which calls this again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down during a running snap is intercepted at once, so the user can catch the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past the slop starts a drag; lastX moves with the finger
                // so the drag starts from here without jumping by the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this returns true, the remaining events go to onTouchEvent instead of the page's
        // children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which scrolls toward later pages; the
                // scroll is clamped between the first and last page.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                int maxScroll = Math.max(0, (getChildCount() - 1) * getPageWidth());
                scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int pageWidth = Math.max(1, getPageWidth());
                // Rounds to the nearest page: with pageWidth 1000, scrollX 1400 gives
                // (1400+500)/1000 = 1, and scrollX 1600 gives 2.
                int page = (getScrollX() + pageWidth / 2) / pageWidth;
                // A fast fling moves one page even when the drag was short.
                if (velocity > minFlingVelocity && page >= currentPage) {
                    // Positive velocity means the finger moved right, toward the previous page: a
                    // drag from page 2 to 2.3 followed by a rightward fling goes to page 1, and
                    // snapToPage clamps -1 to 0.
                    page = currentPage - 1;
                } else if (velocity < -minFlingVelocity && page <= currentPage) {
                    page = currentPage + 1;
                }
                snapToPage(page);
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }
}
