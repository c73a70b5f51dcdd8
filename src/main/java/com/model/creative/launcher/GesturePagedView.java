package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The paged view of the dock. Besides swiping between pages, an up or down swipe over the dock
 * is a gesture: determineGestureStart puts the touch into TOUCH_STATE_GESTURE, and the subclass
 * then takes the touch events.
 */
public abstract class GesturePagedView extends PagedView {
    /** The touch is an up or down swipe over the dock. */
    protected static final int TOUCH_STATE_GESTURE = 5;

    /** The dock stands on the side of the screen (landscape): its pages are one column. */
    protected boolean mVertical;

    private float mGestureDownY;

    public GesturePagedView(Context context) {
        this(context, null);
    }

    public GesturePagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesturePagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mGestureDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_REST) {
            determineGestureStart(ev);
            if (mTouchState == TOUCH_STATE_GESTURE) {
                return true;
            }
        } else if (mTouchState == TOUCH_STATE_GESTURE
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mTouchState = TOUCH_STATE_REST;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (mTouchState == TOUCH_STATE_GESTURE
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mTouchState = TOUCH_STATE_REST;
        }
        return handled;
    }

    /** Looks at a move that may be a swipe gesture; the dock's subclass decides. */
    protected void determineGestureStart(MotionEvent ev) {
    }

    /**
     * Starts the swipe gesture when the finger moved up or down further than the slop times
     * touchSlopScale.
     */
    protected void determineGestureStart(MotionEvent ev, float touchSlopScale) {
        final float yDiff = Math.abs(ev.getY() - mGestureDownY);
        if (yDiff > Math.round(touchSlopScale * mTouchSlop)) {
            mTouchState = TOUCH_STATE_GESTURE;
            cancelCurrentPageLongPress();
        }
    }
}
