/*
 * Draws and drives the fast-scroll thumb of a BaseRecyclerView. The list places the thumb through
 * setScrollbarThumbOffset and forwards each touch to handleTouchEvent. A drag that starts on or
 * near the thumb turns finger height into a fraction of the list, which the list scrolls to. The
 * list learns of the drag through isDraggingThumb and onFastScrollCompleted. draw paints the track
 * and thumb at the stored offset.
 */
package com.model.creative.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The fast-scroll bar at the side of a BaseRecyclerView: a thumb that follows the scroll and that
 * can be dragged to jump through the list.
 */
public class BaseRecyclerViewFastScrollBar {

    /** A view of the list that is lifted while the fast scroll is at its section. */
    public interface FastScrollFocusableView {
        void setFastScrollFocused(boolean focused, boolean animated);

        void setFastScrollDimmed(boolean dimmed);
    }
    private final BaseRecyclerView mRv;
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth;
    private final int mThumbHeight;
    private final int mTouchInset;
    private final int mTouchSlop;
    private final Rect mTmpRect = new Rect();

    /**
     * Both offsets start at -1, so nothing is drawn until the list places the thumb.
     */
    private int mThumbOffsetX = -1;
    private int mThumbOffsetY = -1;
    private boolean mIsDragging;
    /**
     * How far below the thumb's top the finger holds it, so the thumb does not snap its top to the
     * finger.
     */
    private int mTouchOffset;
    private boolean mShowShadow;

    public BaseRecyclerViewFastScrollBar(BaseRecyclerView rv) {
        mRv = rv;
        final float density = rv.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density; at density 2 the thumb is 8 by 96 px.
        mThumbWidth = (int) (4 * density);
        mThumbHeight = (int) (48 * density);
        // A negative inset grows the touch rectangle by 16dp on each side, widening the grab area
        // past the thin thumb.
        mTouchInset = (int) (-16 * density);
        mTouchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        mThumbPaint.setColor(0xFF9E9E9E);
        mTrackPaint.setColor(rv.getFastScrollerTrackColor());
        // setAlpha after setColor draws the track at 30/255 opacity, whatever alpha the list's
        // colour had.
        mTrackPaint.setAlpha(30);
    }

    /** Places the thumb; (-1, -1) hides it. */
    public void setScrollbarThumbOffset(int x, int y) {
        // An unchanged position skips the redraw that invalidate would request.
        if (mThumbOffsetX == x && mThumbOffsetY == y) {
            return;
        }
        mThumbOffsetX = x;
        mThumbOffsetY = y;
        mRv.invalidate();
    }

    /** The thumb draws a shadow from now on (the list has scrolled from the top). */
    public void setShowScrollBarShadow() {
        mShowShadow = true;
        mThumbPaint.setShadowLayer(2f, 0f, 1f, 0x55000000);
    }

    public int getThumbWidth() {
        return mThumbWidth;
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public boolean isDraggingThumb() {
        return mIsDragging;
    }

    private boolean isNearThumb(int x, int y) {
        mTmpRect.set(mThumbOffsetX, mThumbOffsetY, mThumbOffsetX + mThumbWidth,
                mThumbOffsetY + mThumbHeight);
        mTmpRect.inset(mTouchInset, mTouchInset);
        return mTmpRect.contains(x, y);
    }

    /** Handles a touch on the list; while the thumb is dragged the list jumps with it. */
    public void handleTouchEvent(MotionEvent ev, int downX, int downY, int lastY) {
        int action = ev.getAction();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isNearThumb(downX, downY)) {
                    // Grabbing the thumb's top gives an offset of 0; grabbing its middle gives
                    // half its height.
                    mTouchOffset = downY - mThumbOffsetY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only if the down point was near the thumb and the finger has since
                // moved past the touch slop.
                if (!mIsDragging && isNearThumb(downX, downY)
                        && Math.abs(y - downY) > mTouchSlop) {
                    mRv.getParent().requestDisallowInterceptTouchEvent(true);
                    mIsDragging = true;
                    // Adding the distance moved so far makes y - mTouchOffset equal the thumb's
                    // current top, so the thumb does not jump by the slop.
                    mTouchOffset += (lastY - downY);
                }
                if (mIsDragging) {
                    int top = mRv.mBackgroundPadding.top;
                    int bottom = mRv.getHeight() - mRv.mBackgroundPadding.bottom - mThumbHeight;
                    // The thumb is clamped between the top padding and the lowest top that still
                    // fits. With top 0 and bottom 400, boundedY 100 gives progress 0.25.
                    // Math.max(1, ...) avoids dividing by zero when the list is no taller than the
                    // thumb.
                    float boundedY = (float) Math.max(top, Math.min(bottom, y - mTouchOffset));
                    mRv.scrollToPositionAtProgress((boundedY - top) / Math.max(1, bottom - top));
                    setScrollbarThumbOffset(mThumbOffsetX, (int) boundedY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each gesture starts from a zero offset, whether or not it became a drag.
                mTouchOffset = 0;
                if (mIsDragging) {
                    mIsDragging = false;
                    mRv.onFastScrollCompleted();
                }
                break;
        }
    }

    public void draw(Canvas canvas) {
        // (-1, -1) from setScrollbarThumbOffset hides both the track and the thumb.
        if (mThumbOffsetX < 0 || mThumbOffsetY < 0) {
            return;
        }
        canvas.drawRect(mThumbOffsetX, mRv.mBackgroundPadding.top, mThumbOffsetX + mThumbWidth,
                mRv.getHeight() - mRv.mBackgroundPadding.bottom, mTrackPaint);
        canvas.drawRect(mThumbOffsetX, mThumbOffsetY, mThumbOffsetX + mThumbWidth,
                mThumbOffsetY + mThumbHeight, mThumbPaint);
    }
}
