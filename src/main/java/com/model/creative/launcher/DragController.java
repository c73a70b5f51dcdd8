/*
 * Runs one drag at a time from touch down to drop. onInterceptTouchEvent records the down point,
 * and startDrag builds the DragObject and DragView around it and notifies listeners. onTouchEvent
 * then routes each move through handleMoveEvent: it moves the view, finds the hit target to send
 * enter, over and exit to, and arms the edge scroll. On touch up, a fast upward fling goes to the
 * fling-to-delete target and any other release goes to drop; either way the source gets
 * onDropCompleted. endDrag then clears the state, unless the target deferred cleanup of the view,
 * in which case onDeferredEndDrag finishes it later.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/** Runs a drag: moves the drag view with the finger, and tells the drop targets under it. */
public class DragController {
    /**
     * Delays are in milliseconds; this one is used when the finger has moved at least a window
     * touch slop since the last page scroll.
     */
    private static final int SCROLL_DELAY = 500;
    /**
     * Used when the finger has barely moved since the last scroll, so holding still at an edge
     * pages more slowly.
     */
    private static final int RESCROLL_DELAY = 750;
    private static final int SCROLL_OUTSIDE_ZONE = 0;
    /**
     * While waiting in a zone, checkScrollState posts nothing more until the runnable runs or the
     * finger leaves the zone.
     */
    private static final int SCROLL_WAITING_IN_ZONE = 1;

    static final int SCROLL_NONE = -1;
    static final int SCROLL_LEFT = 0;
    static final int SCROLL_RIGHT = 1;

    private final Context mContext;
    private final Handler mHandler;

    /**
     * The temporary rect and arrays are reused on every call, so their contents are valid only
     * until the next find or clamp.
     */
    private final Rect mRectTemp = new Rect();
    private final int[] mCoordinatesTemp = new int[2];

    private boolean mDragging;
    private int mMotionDownX;
    private int mMotionDownY;

    /** Width of the area at each edge where a drag scrolls the pages. */
    private final int mScrollZone;

    /**
     * Replaced on each startDrag and kept after the drag ends; onDeferredEndDrag reads its defer
     * flag.
     */
    private DropTarget.DragObject mDragObject;

    private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> mListeners = new ArrayList<DragListener>();
    private final ArrayList<DragView> mDragViews = new ArrayList<DragView>();
    private DropTarget mFlingToDeleteDropTarget;

    private DragScroller mDragScroller;
    private int mScrollState = SCROLL_OUTSIDE_ZONE;
    private final ScrollRunnable mScrollRunnable = new ScrollRunnable();

    /**
     * The target that last got onDragEnter; it is cleared on each intercepted ACTION_DOWN.
     */
    private DropTarget mLastDropTarget;
    private DragLayer mDragLayer;

    private int mLastTouch[] = new int[2];
    /**
     * Pixels travelled since the last page scroll; ScrollRunnable resets it, and it picks the
     * scroll delay.
     */
    private int mDistanceSinceScroll = 0;
    /**
     * Returned by getClampedDragLayerPos, so each call overwrites the array that the previous call
     * returned.
     */
    private int mTmpPoint[] = new int[2];
    private Rect mDragLayerRect = new Rect();

    private VelocityTracker mVelocityTracker;
    private final float mFlingToDeleteThresholdVelocity;

    /** Told when a drag starts and ends. */
    public interface DragListener {
        void onDragStart(DragSource source, Object info);

        void onDragEnd();
    }

    /** Scrolls the pages while an item is held at an edge. */
    public interface DragScroller {
        void scrollLeft();

        void scrollRight();

        /** The drag came into an edge; returns whether that edge scrolls. */
        boolean onEnterScrollArea(int x, int y, int direction);

        boolean onExitScrollArea();
    }

    public DragController(Context context) {
        mContext = context;
        // A Handler made this way posts to the looper of the thread that builds the controller.
        mHandler = new Handler();
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels, so a density of 2 gives a 40 px zone.
        mScrollZone = (int) (20 * density);
        // Negative because screen y grows downward, so only upward flings can pass it; a density
        // of 3 gives -4500 px per second.
        mFlingToDeleteThresholdVelocity = -1500 * density;
    }

    public void setDragLayer(DragLayer dragLayer) {
        mDragLayer = dragLayer;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /** Where the last touch went down, in the drag layer's coordinates. */
    public int[] getMotionDown() {
        // Returns a new array, so callers cannot change the stored point.
        return new int[]{mMotionDownX, mMotionDownY};
    }

    /** The drag views now on screen: one while a drag runs, none otherwise. */
    public ArrayList<DragView> getDragViews() {
        // The live list, not a copy.
        return mDragViews;
    }

    /**
     * Starts a drag of a picture of the view v.
     *
     * @param b the picture
     * @param dragLayerX the x of the picture's left edge in the drag layer
     * @param dragRegion the part of the picture that counts for the drop, or null for all of it
     */
    public DragView startDrag(Bitmap b, int dragLayerX, int dragLayerY,
            DragSource source, Object dragInfo, Rect dragRegion,
            float initialDragViewScale) {
        // Without a drag layer nothing happens: no listener is told and mDragging stays false.
        if (mDragLayer == null) {
            return null;
        }
        // Iterates over a copy, so a listener may add listeners during the callback.
        for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
            listener.onDragStart(source, dragInfo);
        }

        // Offset of the down point from the picture's top-left corner: a touch at (300,500) on a
        // picture at (260,440) gives (40,60).
        final int registrationX = mMotionDownX - dragLayerX;
        final int registrationY = mMotionDownY - dragLayerY;

        final int dragRegionLeft = dragRegion == null ? 0 : dragRegion.left;
        final int dragRegionTop = dragRegion == null ? 0 : dragRegion.top;

        mDragging = true;

        mDragObject = new DropTarget.DragObject();

        mDragObject.dragComplete = false;
        // Measured from the drag region's corner instead, so a region left of 10 turns the x
        // offset of 40 into 30.
        mDragObject.xOffset = mMotionDownX - (dragLayerX + dragRegionLeft);
        mDragObject.yOffset = mMotionDownY - (dragLayerY + dragRegionTop);
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;

        final DragView dragView = mDragObject.dragView = new DragView(mDragLayer, b, registrationX,
                registrationY, 0, 0, b.getWidth(), b.getHeight(), initialDragViewScale);
        mDragViews.add(dragView);

        if (dragRegion != null) {
            // A copy, so later changes to the caller's rect do not reach the view.
            dragView.setDragRegion(new Rect(dragRegion));
        }

        mDragLayer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dragView.show(mMotionDownX, mMotionDownY);
        // Sends an immediate move, so the target under the start point gets enter and over before
        // the finger moves.
        handleMoveEvent(mMotionDownX, mMotionDownY);
        return dragView;
    }

    public void cancelDrag() {
        if (mDragging) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            // The source receives a null target and is told the drop was not accepted; with defer
            // cleared, endDrag removes the view at once.
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        // Runs even when no drag is active, so the velocity tracker is still released.
        endDrag();
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;
            clearScrollRunnable();
            boolean isDeferred = false;
            if (mDragObject.dragView != null) {
                isDeferred = mDragObject.deferDragViewCleanupPostAnimation;
                // A deferred view stays on screen and in mDragViews, and listeners are not told
                // until onDeferredEndDrag runs.
                if (!isDeferred) {
                    mDragObject.dragView.remove();
                    mDragViews.remove(mDragObject.dragView);
                }
                mDragObject.dragView = null;
            }

            // Only end the drag if we are not deferred
            if (!isDeferred) {
                for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                    listener.onDragEnd();
                }
            }
        }
        releaseVelocityTracker();
    }

    /** Called by a drop target that animated the drag view to its place and removed it. */
    void onDeferredEndDrag(DragView dragView) {
        // Removes the view that the target animated; listeners hear onDragEnd only if the current
        // drag object still has the defer flag set.
        dragView.remove();
        mDragViews.remove(dragView);
        if (mDragObject.deferDragViewCleanupPostAnimation) {
            for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                listener.onDragEnd();
            }
        }
    }

    private int[] getClampedDragLayerPos(float x, float y) {
        mDragLayer.getLocalVisibleRect(mDragLayerRect);
        // Clamps into the visible rect: with a 0 to 1080 rect, x of 1200 becomes 1079 and x of -5
        // becomes 0.
        mTmpPoint[0] = (int) Math.max(mDragLayerRect.left, Math.min(x, mDragLayerRect.right - 1));
        mTmpPoint[1] = (int) Math.max(mDragLayerRect.top, Math.min(y, mDragLayerRect.bottom - 1));
        return mTmpPoint;
    }

    /** Call this from a drag source view's touch handling; it records where the touch went down. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        final int[] dragLayerPos = getClampedDragLayerPos(ev.getX(), ev.getY());
        final int dragLayerX = dragLayerPos[0];
        final int dragLayerY = dragLayerPos[1];

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                mMotionDownX = dragLayerX;
                mMotionDownY = dragLayerY;
                mLastDropTarget = null;
                break;
            // A drag that started from this touch is finished here, by a fling or a drop, and
            // endDrag follows in every case.
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    PointF vec = isFlingingToDelete(mDragObject.dragSource);
                    if (vec != null) {
                        dropOnFlingToDeleteTarget(dragLayerX, dragLayerY, vec);
                    } else {
                        drop(dragLayerX, dragLayerY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        // Returns true once a drag has started, so the touch stream moves to this controller.
        return mDragging;
    }

    private void clearScrollRunnable() {
        mHandler.removeCallbacks(mScrollRunnable);
        // Removes any posted scroll and, if a scroll was waiting, resets the state and the
        // direction and tells the scroller the zone was left.
        if (mScrollState == SCROLL_WAITING_IN_ZONE) {
            mScrollState = SCROLL_OUTSIDE_ZONE;
            mScrollRunnable.setDirection(SCROLL_RIGHT);
            if (mDragScroller != null) {
                mDragScroller.onExitScrollArea();
            }
        }
    }

    private void handleMoveEvent(int x, int y) {
        // The order matters: the view moves first, then targets get their events with coordinates
        // mapped into the target view, and only then is the edge scroll checked.
        mDragObject.dragView.move(x, y);

        // Drop on someone?
        final int[] coordinates = mCoordinatesTemp;
        DropTarget dropTarget = findDropTarget(x, y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        checkTouchMove(dropTarget);

        // Check if we are hovering over the scroll areas
        mDistanceSinceScroll += Math.sqrt(Math.pow(mLastTouch[0] - x, 2) + Math.pow(mLastTouch[1] - y, 2));
        mLastTouch[0] = x;
        mLastTouch[1] = y;
        checkScrollState(x, y);
    }

    /** Sends one more move at the last touch point, so that targets that appeared get the drag. */
    public void forceTouchMove() {
        // Needs a drag object from an earlier startDrag; it neither moves the view nor touches the
        // scroll state.
        int[] dummyCoordinates = mCoordinatesTemp;
        DropTarget dropTarget = findDropTarget(mLastTouch[0], mLastTouch[1], dummyCoordinates);
        mDragObject.x = dummyCoordinates[0];
        mDragObject.y = dummyCoordinates[1];
        checkTouchMove(dropTarget);
    }

    private void checkTouchMove(DropTarget dropTarget) {
        if (dropTarget != null) {
            // Enter is sent only when the target changes, after an exit to the old one; over is
            // sent on every move, and leaving all targets sends only the exit.
            if (mLastDropTarget != dropTarget) {
                if (mLastDropTarget != null) {
                    mLastDropTarget.onDragExit(mDragObject);
                }
                dropTarget.onDragEnter(mDragObject);
            }
            dropTarget.onDragOver(mDragObject);
        } else {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
        }
        mLastDropTarget = dropTarget;
    }

    private void checkScrollState(int x, int y) {
        if (mDragScroller == null) {
            return;
        }
        final int slop = ViewConfiguration.get(mContext).getScaledWindowTouchSlop();
        final int delay = mDistanceSinceScroll < slop ? RESCROLL_DELAY : SCROLL_DELAY;
        // In right-to-left layouts the two edges swap directions, so the left edge scrolls right.
        final boolean isRtl = mDragLayer.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int forwardDirection = isRtl ? SCROLL_RIGHT : SCROLL_LEFT;
        final int backwardsDirection = isRtl ? SCROLL_LEFT : SCROLL_RIGHT;

        if (x < mScrollZone) {
            if (mScrollState == SCROLL_OUTSIDE_ZONE) {
                mScrollState = SCROLL_WAITING_IN_ZONE;
                // If the scroller declines, the state stays waiting, so the scroller is not asked
                // again until the finger leaves the zone.
                if (mDragScroller.onEnterScrollArea(x, y, forwardDirection)) {
                    mScrollRunnable.setDirection(forwardDirection);
                    mHandler.postDelayed(mScrollRunnable, delay);
                }
            }
        } else if (x > mDragLayer.getWidth() - mScrollZone) {
            if (mScrollState == SCROLL_OUTSIDE_ZONE) {
                mScrollState = SCROLL_WAITING_IN_ZONE;
                if (mDragScroller.onEnterScrollArea(x, y, backwardsDirection)) {
                    mScrollRunnable.setDirection(backwardsDirection);
                    mHandler.postDelayed(mScrollRunnable, delay);
                }
            }
        } else {
            clearScrollRunnable();
        }
    }

    /** Call this from a drag view's touch handling while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }

        // Update the velocity tracker
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        final int[] dragLayerPos = getClampedDragLayerPos(ev.getX(), ev.getY());
        final int dragLayerX = dragLayerPos[0];
        final int dragLayerY = dragLayerPos[1];

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mMotionDownX = dragLayerX;
                mMotionDownY = dragLayerY;

                // A down inside an edge posts the scroll with the fixed delay, without asking the
                // scroller, and in whatever direction the runnable last held.
                if ((dragLayerX < mScrollZone) || (dragLayerX > mDragLayer.getWidth() - mScrollZone)) {
                    mScrollState = SCROLL_WAITING_IN_ZONE;
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                } else {
                    mScrollState = SCROLL_OUTSIDE_ZONE;
                }
                handleMoveEvent(dragLayerX, dragLayerY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(dragLayerX, dragLayerY);
                break;
            case MotionEvent.ACTION_UP:
                // Ensure that we've processed a move event at the current pointer location.
                handleMoveEvent(dragLayerX, dragLayerY);
                // Cancels a pending page scroll, so the page does not change under the drop.
                mHandler.removeCallbacks(mScrollRunnable);

                if (mDragging) {
                    PointF vec = isFlingingToDelete(mDragObject.dragSource);
                    if (vec != null) {
                        dropOnFlingToDeleteTarget(dragLayerX, dragLayerY, vec);
                    } else {
                        drop(dragLayerX, dragLayerY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mScrollRunnable);
                cancelDrag();
                break;
        }

        // Every event is consumed while a drag is active.
        return true;
    }

    /** A fast upward fling from a source that allows it deletes the item. */
    private PointF isFlingingToDelete(DragSource source) {
        if (mFlingToDeleteDropTarget == null || mVelocityTracker == null) {
            return null;
        }
        if (!source.supportsFlingToDelete()) {
            return null;
        }

        ViewConfiguration config = ViewConfiguration.get(mContext);
        // Units of 1000 give pixels per second, capped at the platform's maximum fling speed.
        mVelocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());

        if (mVelocityTracker.getYVelocity() < mFlingToDeleteThresholdVelocity) {
            // Do a quick dot product test to ensure that we are flinging upwards
            PointF vel = new PointF(mVelocityTracker.getXVelocity(), mVelocityTracker.getYVelocity());
            PointF upVec = new PointF(0f, -1f);
            // Angle between the velocity and straight up: for (1000,-3000) the cosine is
            // 3000/3162, about 0.949, so theta is about 18 degrees and the fling counts. The
            // length is never zero here because y is below a negative threshold.
            float theta = (float) Math.acos(((vel.x * upVec.x) + (vel.y * upVec.y)) / (vel.length() * upVec.length()));
            if (theta <= Math.toRadians(35)) {
                return vel;
            }
        }
        return null;
    }

    private void dropOnFlingToDeleteTarget(float x, float y, PointF vel) {
        final int[] coordinates = mCoordinatesTemp;

        // Uses whatever findDropTarget last wrote into mCoordinatesTemp, from the last move.
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];

        // Clean up dragging on the target if it's not the current fling delete target otherwise,
        // start dragging to it.
        if (mLastDropTarget != null && mFlingToDeleteDropTarget != mLastDropTarget) {
            mLastDropTarget.onDragExit(mDragObject);
        }

        // Drop onto the fling-to-delete target
        boolean accepted = false;
        // Follows the same enter, complete, exit order as a normal drop, so a target that reads
        // dragComplete in onDragExit treats this as a drop.
        mFlingToDeleteDropTarget.onDragEnter(mDragObject);
        // We must set dragComplete to true _only_ after we "enter" the fling-to-delete target for
        // "drop"
        mDragObject.dragComplete = true;
        mFlingToDeleteDropTarget.onDragExit(mDragObject);
        if (mFlingToDeleteDropTarget.acceptDrop(mDragObject)) {
            mFlingToDeleteDropTarget.onFlingToDelete(mDragObject, vel);
            accepted = true;
        }
        // The third argument marks this as a fling-to-delete for the source.
        mDragObject.dragSource.onDropCompleted((View) mFlingToDeleteDropTarget, mDragObject, true,
                accepted);
    }

    private void drop(float x, float y) {
        final int[] coordinates = mCoordinatesTemp;
        // With no target under the point, the source is still told, with a null view and not
        // accepted.
        final DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);

        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        boolean accepted = false;
        if (dropTarget != null) {
            mDragObject.dragComplete = true;
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, false, accepted);
    }

    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        final Rect r = mRectTemp;

        final ArrayList<DropTarget> dropTargets = mDropTargets;
        final int count = dropTargets.size();
        // Searches from the last registered target to the first, so a later target wins where hit
        // rects overlap; disabled targets are skipped.
        for (int i = count - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }

            target.getHitRectRelativeToDragLayer(r);

            if (r.contains(x, y)) {
                dropCoordinates[0] = x;
                dropCoordinates[1] = y;
                // Turns the drag layer point into the target view's own coordinates; the array is
                // untouched when nothing is hit.
                mDragLayer.mapCoordInSelfToDescendent((View) target, dropCoordinates);
                return target;
            }
        }
        return null;
    }

    public void setDragScoller(DragScroller scroller) {
        mDragScroller = scroller;
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    /** Sets the drop target that a fling upwards goes to (the delete target). */
    public void setFlingToDeleteDropTarget(DropTarget target) {
        mFlingToDeleteDropTarget = target;
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        // Obtained lazily on the first touch and recycled in endDrag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * After each page scroll, it resets the state and distance, tells the scroller the zone was
     * left, and rechecks the last touch. A finger still held at the edge then queues another
     * scroll with the longer delay.
     */
    private class ScrollRunnable implements Runnable {
        private int mDirection;

        ScrollRunnable() {
        }

        public void run() {
            if (mDragScroller != null) {
                // Any value other than SCROLL_LEFT scrolls right.
                if (mDirection == SCROLL_LEFT) {
                    mDragScroller.scrollLeft();
                } else {
                    mDragScroller.scrollRight();
                }
                mScrollState = SCROLL_OUTSIDE_ZONE;
                mDistanceSinceScroll = 0;
                mDragScroller.onExitScrollArea();
                if (isDragging()) {
                    // Check the scroll again so that we can requeue the scroller if necessary
                    checkScrollState(mLastTouch[0], mLastTouch[1]);
                }
            }
        }

        void setDirection(int direction) {
            mDirection = direction;
        }
    }
}
