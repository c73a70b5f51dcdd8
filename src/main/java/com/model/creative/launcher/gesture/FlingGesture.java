package com.model.creative.launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns a touch stream into fling directions for the dock and the app library: 1 left, 2 right,
 * 3 up, 4 down (the directions the dock gesture records store).
 */
public class FlingGesture {
    public static final int FLING_LEFT = 1;
    public static final int FLING_RIGHT = 2;
    public static final int FLING_UP = 3;
    public static final int FLING_DOWN = 4;

    public interface FlingListener {
        void OnFling(int direction);
    }

    private FlingListener mListener;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private int mMinVelocity = 500;
    private int mMinDistance = 50;

    public void setListener(FlingListener listener) {
        mListener = listener;
    }

    /** Takes the fling thresholds of the given context's display before the event is used. */
    public void ForwardTouchEvent(MotionEvent event, Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mMinDistance = configuration.getScaledTouchSlop() * 2;
    }

    public void ForwardTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
            // The dock hands the events on only from the move that made the touch a swipe, with
            // no down: the swipe is measured from there
            mDownX = event.getX();
            mDownY = event.getY();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                int direction = 0;
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (Math.abs(dy) > mMinDistance && Math.abs(vy) > mMinVelocity) {
                        direction = dy < 0 ? FLING_UP : FLING_DOWN;
                    }
                } else if (Math.abs(dx) > mMinDistance && Math.abs(vx) > mMinVelocity) {
                    direction = dx < 0 ? FLING_LEFT : FLING_RIGHT;
                }
                releaseTracker();
                if (direction != 0 && mListener != null) {
                    mListener.OnFling(direction);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                break;
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
