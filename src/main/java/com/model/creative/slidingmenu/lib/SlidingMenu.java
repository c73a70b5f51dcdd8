/*
 * Slides a content frame to the right to reveal a menu frame stacked behind it; both frames fill
 * the view and only their translation changes. mOffset is the content's shift, from 0 (closed) to
 * getMenuWidth() (open), and setOffset moves the menu with a parallax and reports each shift.
 * onInterceptTouchEvent decides whether a horizontal drag belongs to the menu or to a scrolling
 * child; onTouchEvent then follows the finger and, on release, calls scrollToState. That method
 * runs a Scroller that computeScroll advances each frame, and setOpen fires the opened or closed
 * listener once the target state is reached.
 */
package com.model.creative.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The launcher's side bar holder: a behind view (the menu) and an above view (the content) that
 * slides right to show the menu. Touch drags on the content open and close it.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * Touch modes checked by touchAllowed: margin starts an opening drag only near the left edge
     * and, while open, only on the content part; fullscreen accepts a touch anywhere; none turns
     * dragging off in that state.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Called when the menu has opened. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Called when the menu has closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Called while the content slides, with its offset in pixels. */
    public interface OnSlideListener {
        void onSlide(float offset);
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;
    private OnSlideListener mSlideListener;
    private boolean mSlidingEnabled = true;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    /**
     * Pixels of content left showing when fully open; the menu width is the view width minus this.
     */
    private int mBehindOffset;
    /**
     * Share of the remaining distance by which the menu lags behind the content, giving the
     * parallax in setOffset.
     */
    private float mBehindScrollScale = 0.33f;
    private float mOffset;
    private boolean mOpen;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    /**
     * Set when a gesture is left to the children; it holds until the next ACTION_DOWN.
     */
    private boolean mNoIntercept;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until setOffset sees a positive offset, so a closed menu never draws behind the
        // content.
        mBehind.setVisibility(View.INVISIBLE);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the platform minimum, so only a clear flick overrides the halfway rule on
        // release.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setMenu(View v) {
        mBehind.removeAllViews();
        mBehind.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return mBehind.getChildCount() > 0 ? mBehind.getChildAt(0) : null;
    }

    public void setContent(View v) {
        mAbove.removeAllViews();
        mAbove.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mSlideListener = listener;
    }

    public void enableSliding(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setSlidingEnabled(boolean enabled) {
        enableSliding(enabled);
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        mTouchModeBehind = mode;
    }

    /** setShadowWidthRes and setBehindOffset: a width of 0 leaves the shadow unset. */
    public void setShadowWidthResAndBehindOffset(int shadowWidthRes, int behindOffset) {
        // A resource id of 0 keeps the current shadow width rather than reading a resource.
        if (shadowWidthRes != 0) {
            mShadowWidth = getResources().getDimensionPixelSize(shadowWidthRes);
        }
        mBehindOffset = behindOffset;
        requestLayout();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    /** showContent without animation. */
    public void showContentImmediately() {
        showContent(false);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void toggle() {
        toggle(true);
    }

    public boolean isMenuShowing() {
        return mOpen;
    }

    private int getMenuWidth() {
        // Example: width 1080 and behind offset 200 give 880; an offset wider than the view gives
        // 0, which blocks opening and dragging.
        int w = getWidth() - mBehindOffset;
        return Math.max(w, 0);
    }

    public void showMenu(boolean animate) {
        scrollToState(true, animate);
    }

    public void showContent(boolean animate) {
        scrollToState(false, animate);
    }

    private void scrollToState(boolean open, boolean animate) {
        int target = open ? getMenuWidth() : 0;
        // With no room to open (not laid out yet, or offset too large) the request is ignored and
        // the state stays as it is.
        if (open && target == 0) {
            return;
        }
        // Animation needs a measured width; otherwise the offset and state are set at once.
        if (animate && getWidth() > 0) {
            mScroller.forceFinished(true);
            // Runs 300 ms from the current offset to the target; the state is applied only when
            // computeScroll sees the scroller finish.
            mScroller.startScroll((int) mOffset, 0, target - (int) mOffset, 0, 300);
            mPendingOpen = open;
            postInvalidateOnAnimation();
        } else {
            mScroller.forceFinished(true);
            setOffset(target);
            setOpen(open);
        }
    }

    private boolean mPendingOpen;

    @Override
    public void computeScroll() {
        // Called while drawing; each frame applies the scroller's x and requests another frame
        // until it finishes.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                setOpen(mPendingOpen);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void setOpen(boolean open) {
        // Listeners fire only on a real change of state, so repeated calls stay quiet.
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        if (open) {
            if (mOpenedListener != null) mOpenedListener.onOpened();
        } else {
            if (mClosedListener != null) mClosedListener.onClosed();
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mAbove.setTranslationX(offset);
        int menuWidth = getMenuWidth();
        mBehind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        // Example: menu width 600 and scale 0.33 put the menu at -198 when closed, -99 at offset
        // 300 and 0 when fully open.
        mBehind.setTranslationX(menuWidth > 0 ? -(menuWidth - offset) * mBehindScrollScale : 0);
        if (mSlideListener != null) {
            mSlideListener.onSlide(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size while open, such as after rotation, snaps the content to the new menu width.
        if (changed && mOpen) {
            setOffset(getMenuWidth());
        }
    }

    private boolean canChildScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are checked topmost first, with the point moved into each child's
            // coordinates, including this view's scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && child.getVisibility() == View.VISIBLE && canChildScroll(child, dx, cx, cy)) {
                    return true;
                }
            }
        }
        // A finger moving right (dx > 0) asks whether the view can scroll left; the content frame
        // itself is never counted.
        return v != mAbove && v.canScrollHorizontally(-dx);
    }

    private boolean touchAllowed(float x) {
        // No drag is possible when sliding is off or the menu has no width.
        if (!mSlidingEnabled || getMenuWidth() == 0) {
            return false;
        }
        int mode = mOpen ? mTouchModeBehind : mTouchModeAbove;
        if (mode == TOUCHMODE_NONE) {
            return false;
        }
        if (mOpen) {
            return x >= mOffset || mode == TOUCHMODE_FULLSCREEN;
        }
        // Closed in margin mode, example: width 1080 with no shadow accepts only x up to 108.
        return mode == TOUCHMODE_FULLSCREEN || x <= getWidth() / 10f + mShadowWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mNoIntercept = !touchAllowed(mDownX);
                // Touching an allowed spot during a settle animation stops it and takes the drag
                // at once.
                if (!mScroller.isFinished() && !mNoIntercept) {
                    mScroller.forceFinished(true);
                    mDragging = !mNoIntercept;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mNoIntercept || mDragging || !mSlidingEnabled) break;
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move past the slop that is more horizontal than vertical decides the
                // gesture.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    boolean opening = dx > 0;
                    // Dragging further toward the state already reached cannot move the menu, so
                    // the gesture goes to the children.
                    if (opening == mOpen) {
                        mNoIntercept = true;
                    } else if (!mOpen && canChildScroll(mAbove, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                        mNoIntercept = true;
                    } else {
                        mDragging = true;
                        mLastX = ev.getX();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down that no child took is claimed only while open, so a tap on the shown content
            // can close the menu on release.
            return touchAllowed(ev.getX()) && mOpen;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop) {
                        mDragging = true;
                        mLastX = ev.getX();
                    }
                    break;
                }
                // Follows the finger's movement since the last event, clamped between closed and
                // fully open.
                float offset = mOffset + ev.getX() - mLastX;
                mLastX = ev.getX();
                setOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mDragging) {
                    // Velocity in pixels per second; a fast flick picks its direction, otherwise
                    // the halfway point decides, e.g. menu width 880 and offset 500 open, since
                    // 500 > 440.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = mOffset > getMenuWidth() / 2f;
                    }
                    scrollToState(open, true);
                } else if (mOpen && ev.getX() >= mOffset) {
                    showContent(true);
                }
                mDragging = false;
                // The tracker is recycled at the end of every gesture and obtained again on the
                // next one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            default:
                break;
        }
        return true;
    }
}
