/*
 * Lays out adapter views in a grid and lets the user reorder them by long-pressing one and
 * dragging it. onMeasure derives the column and row counts and the cell size from the largest
 * child. onLayout places child i in slot i. onTouch drives the drag: the pressed child follows the
 * finger, and each time the finger enters a new slot the displaced child is animated into the
 * dragged child's slot, while positionMap records the slot each child now shows in and the adapter
 * swaps the two items. On release the children are re-added in slot order, the map is cleared and
 * layout runs again; holding near the left or right edge starts a one-shot timer.
 */
package com.model.creative.switchwidget.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.media.MathStringHelper;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import switchgrid.GridAdapter;

import java.util.ArrayList;
import java.util.Timer;

public class DraggableGridView extends ViewGroup implements View.OnTouchListener, View.OnLongClickListener {

    /**
     * Set when the finger enters an edge band during a drag, so the pulse animation and the timer
     * start once on entry instead of on every move event.
     */
    boolean edgeTimerArmed = false;
    private int columns;
    private int verticalSpacing;
    private int horizontalSpacing;
    private View.OnClickListener onClickListener = null;
    private int cellWidth;
    private int cellHeight;
    private GridAdapter adapter;
    /**
     * Children in their current order. Indexes into this list are the keys of positionMap, and the
     * code uses them interchangeably with getChildAt positions, so both must hold the same views
     * in the same order.
     */
    private ArrayList childList;
    /**
     * Last touch point. After ACTION_DOWN it holds screen coordinates, and during ACTION_MOVE it
     * holds view-local coordinates; onLayout and the edge tests read it.
     */
    private int touchX;
    private int touchY;
    private boolean dragging;
    /**
     * Index into childList of the child being dragged, or -1 when no drag is in progress;
     * hasDragItem tests exactly this.
     */
    private int dragIndex;
    /**
     * Slot the finger was over on the previous move, so a swap happens only when the finger
     * crosses into a different slot. It is -1 between drags.
     */
    private int lastTarget;
    private int rows;
    /**
     * Pending one-shot edge timer, or null when none is scheduled. It is cancelled when the finger
     * leaves the edge band and on release.
     */
    private Timer timer;
    /**
     * When false, touches are no longer intercepted from the children and onLongClick refuses to
     * start a drag.
     */
    private boolean dragEnabled;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childList = new ArrayList();
        positionMap = new SparseIntArray();
        width = 0;
        dragIndex = -1;
        lastTarget = -1;
        dragEnabled = true;
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        childList = new ArrayList();
        positionMap = new SparseIntArray();
        width = 0;
        dragIndex = -1;
        lastTarget = -1;
        dragEnabled = true;
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    final Handler handler = new Handler();

    /**
     * The count comes from childList but the views come from getChildAt, which works only while
     * both lists agree in order.
     */
    static void clearAllAnimations(DraggableGridView draggableGridView) {
        for (int i = 0; i < draggableGridView.childList.size(); i++) {
            draggableGridView.getChildAt(i).clearAnimation();
        }
    }

    static void startWiggleAnimations(DraggableGridView draggableGridView) {
        RotateAnimation rotateAnimation = createWiggleAnimation();
        for (int i = 0; i < draggableGridView.childList.size(); i++) {
            draggableGridView.getChildAt(i).startAnimation(rotateAnimation);
        }
    }

    /**
     * Each call builds one animation, and callers share that instance across all children so they
     * move in step. The pivot is each view's own centre (RELATIVE_TO_SELF at 0.5), and the
     * animation reverses forever on a 600 ms period.
     */
    private static RotateAnimation createWiggleAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        rotateAnimation.setDuration(600) ;
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotateAnimation;
    }

    /**
     * A non-zero forcedColumns overrides the width-based column count in onMeasure. Rows are still
     * derived from the height.
     */
    public final void fixColumnsToFour() {
        forcedColumns = 4;
    }

    private int forcedColumns;

    /**
     * Grows the dragged child to 120% over 200 ms and holds that scale after the animation ends.
     * The pivot is in absolute pixels at half the largest child's size. Without a drag item,
     * nothing is started.
     */
    final void animateDragItem() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, maxChildWidth / 2, maxChildHeight / 2);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        if (hasDragItem()) {
            View view = (View) childList.get(dragIndex);
            view.clearAnimation();
            view.startAnimation(scaleAnimation);
        }
    }

    /**
     * Maps a view-local point to a slot number by counting the cell boundaries at or before it on
     * each axis. Example: with cellWidth 100, cellHeight 120 and 4 columns, the point (250, 130)
     * gives col 2 and row 1, so slot 6. A slot past the last child is clamped to the last child,
     * and an empty grid yields -1.
     */
    private int indexAt(int x, int y) {
        int col = 0;
        int row = 0;
        for (int i = 1; i <= columns; i++) {
            if (x >= i * cellWidth) {
                col++;
                continue;
            }
            break;
        }
        for (int j = 1; j <= rows; j++) {
            if (y >= j * cellHeight) {
                row++;
                continue;
            }
            break;
        }
        int index = col + row * columns;
        if (index >= childList.size()) {
            index = childList.size() - 1;
        }
        return index;
    }

    /**
     * Hit-tests the ACTION_DOWN screen point against each child's on-screen bounds, and the first
     * match wins. The bounds are exclusive, so a press exactly on a child's border pixel misses
     * it. Returns -1 when no child contains the point.
     */
    private int findTouchedChildIndex() {
        for (int i = 0; i < childList.size(); i++) {
            View view = (View) childList.get(i);
            float x = downRawX;
            float y = downRawY;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int vx = location[0];
            int vy = location[1];

            boolean xRange = x > vx && x < vx + view.getWidth();
            boolean yRange = y > vy && y < vy + view.getHeight();
            boolean hit = xRange && yRange;
            if (!hit) {
                continue;
            }
            return i;
        }
        return -1;
    }

    private int downRawX;
    private int downRawY;

    /**
     * Each view is tagged with its item and removed before being added, because addView rejects a
     * view that still has a parent. Views are appended to childList, and that order becomes the
     * initial slot order.
     */
    public final void setAdapter(GridAdapter dgvDefaultAdapter) {
        adapter = dgvDefaultAdapter;
        View view;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i);
            view.setTag(adapter.getItem(i));
            removeView(view);
            addView(view);
            childList.add(view);
        }

    }

    /** The edge timer has fired once; a later visit to an edge may start it again. */
    static void onTimerTick(DraggableGridView gridView) {
        gridView.timer = null;
    }

    /** After the hold at the edge the dragged item stops pulsing and keeps its steady scale. */
    static void updateItems(DraggableGridView gridView) {
        if (gridView.hasDragItem()) {
            ((View) gridView.childList.get(gridView.dragIndex)).clearAnimation();
            gridView.animateDragItem();
        }
    }

    static void updateLayout(DraggableGridView gridView) {
        gridView.requestLayout();
    }

    final void refresh() {
        invalidate();
    }

    public final void setHorizontalSpacing(int hs) {
        horizontalSpacing = hs;
    }

    public final void disableDrag() {
        dragEnabled = false;
    }

    private boolean hasDragItem() {
        return dragIndex != -1;
    }

    /**
     * While dragging is enabled, every gesture is taken from the children and handled through this
     * view's own touch listener, onTouch. Clicks therefore reach the stored listener only through
     * ACTION_UP.
     */
    @Override
    final public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragEnabled;
    }

    /**
     * The listener is kept in a field instead of being passed to View. It fires only from onTouch,
     * with the child under the lifted finger as its argument.
     */
    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Fills slots left to right and top to bottom in childList order, and gives every child the
     * full cell size whatever it measured. A new order becomes visible only after childList itself
     * is reordered at release. The dragged child keeps its slot unless the finger is inside an
     * edge band; in that case it is placed under the finger instead.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int row, col;
        if (adapter != null) {
            row = col = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = (View) childList.get(i);
                int left;
                int top;
                // This is the same band test onTouch uses. The right band means the finger is
                // fewer than AUTO_SCROLL_THRESHOLD pixels from the width; the left band means it
                // is 1 to AUTO_SCROLL_THRESHOLD pixels from zero.
                if ((i != dragIndex) || !((touchX > width - AUTO_SCROLL_THRESHOLD && width - touchX < AUTO_SCROLL_THRESHOLD) || (touchX > 0 && 0 + touchX <= AUTO_SCROLL_THRESHOLD))) {
                    left = MathStringHelper.addMultiplyAdd(col, 1, horizontalSpacing, cellWidth * col);
                    top = MathStringHelper.addMultiplyAdd(row, 1, verticalSpacing, cellHeight * row);
                } else {
                    left = touchX - view.getMeasuredWidth() / 2;
                    // This local holds the grid width from onMeasure, so the shifts below move the
                    // dragged view by a whole grid width: leftward in the right band and rightward
                    // in the left band.
                    int width = this.width;

                    // Near an edge the dragged view is offset by the measured width
                    if ((touchX > width - AUTO_SCROLL_THRESHOLD && width - touchX < AUTO_SCROLL_THRESHOLD)) {
                        left -= width;
                    } else if ((touchX > 0 && 0 + touchX <= AUTO_SCROLL_THRESHOLD)) {
                        left += width;
                    }
                    top = touchY - view.getMeasuredHeight() / 2;
                }

                view.layout(left, top, left + cellWidth, top + cellHeight);
                col++;
                if (col == columns) {
                    row++;
                    col = 0;
                }
            }
        }
        // Raising the dragged child after the relayout keeps it drawn above the others.
        if (hasDragItem()) {
            ((View) childList.get(dragIndex)).bringToFront();
        }
    }

    /**
     * Maps a child's childList index (the key) to the slot it currently shows in (the value). A
     * missing key means the child still sits in its own slot, which is why every read uses
     * get(key, key).
     */
    private SparseIntArray positionMap;
    /**
     * Grid width from the last onMeasure, used for the right edge band.
     */
    private int width;
    /**
     * Largest measured child size, recomputed on each measure. It sets the column and row counts
     * and the scale pivot.
     */
    private int maxChildWidth;
    private int maxChildHeight;

    /**
     * Picks the child under the ACTION_DOWN point and raises it. It then starts the shared wiggle
     * on every child and enlarges the picked one. Returning true consumes the long press. From
     * here on, onTouch returns true for the rest of the gesture.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (findTouchedChildIndex() == -1 || !dragEnabled) {
            return false;
        }
        dragging = true;
        dragIndex = findTouchedChildIndex();
        getChildAt(dragIndex).bringToFront();
        RotateAnimation rotateAnimation = createWiggleAnimation();
        for (int i = 0; i < childList.size(); i++) {
            getChildAt(i).startAnimation(rotateAnimation);
        }
        animateDragItem();
        return true;
    }

    /**
     * Uses the spec size, or the display size when a dimension is unspecified. Example: a width of
     * 1080, a largest child 250 wide and a horizontal spacing of 20 give 4 columns and a cellWidth
     * of (1080 - 20*5) / 4 = 245. Counts of zero are raised to one so the cell divisions cannot
     * divide by zero.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int measuredWidth = widthMode == MeasureSpec.UNSPECIFIED ? display.getWidth() : widthSize;
        this.width = measuredWidth;
        int measuredHeight = heightMode == MeasureSpec.UNSPECIFIED ? display.getHeight() : heightSize;
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each child reports its preferred
        // size, which feeds the maximum below.
        measureChildren(0, 0);

        maxChildWidth = 0;
        maxChildHeight = 0;
        for (int i = 0; i < childList.size(); i++) {
            int k, l;
            View view = getChildAt(i);
            k = view.getMeasuredHeight();
            if (maxChildHeight < k) {
                maxChildHeight = k;
            }
            l = view.getMeasuredWidth();
            if (maxChildWidth < l) {
                maxChildWidth = l;
            }
        }

        if (forcedColumns != 0) {
            columns = forcedColumns;
            rows = maxChildHeight > 0 ? measuredHeight / maxChildHeight : 0;
        } else if ((maxChildWidth > 0) && (maxChildHeight > 0)) {
            columns = measuredWidth / maxChildWidth;
            rows = measuredHeight / maxChildHeight;
        }
        if (columns == 0) {
            columns = 1;
        }
        if (rows == 0) {
            rows = 1;
        }
        cellWidth = (measuredWidth - horizontalSpacing * (columns + 1)) / columns;
        cellHeight = (measuredHeight - verticalSpacing * (rows + 1)) / rows;
        // Pins each child's width to cellWidth for the next measure pass. The child keeps its own
        // height, or wraps its content when it has no params.
        if (childList.size() != 0) {
            for (int j = 0; j < childList.size(); j++) {
                View view = (View) childList.get(j);
                LayoutParams viewLp = view.getLayoutParams();
                LayoutParams lp;
                if (viewLp == null) {
                    lp = new LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    height = viewLp.height;
                    viewLp.width = cellWidth;
                    lp = new LayoutParams(cellWidth, height);
                }
                view.setLayoutParams(lp);
            }

        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Returns a slot's top-left corner using the same expressions as onLayout, so animation
     * offsets line up with laid-out positions. Example: with 4 columns, index 6 gives row 1 and
     * col 2.
     */
    private Point positionOf(int index) {
        int row = index / columns;
        int col = index - (row * columns);
        int x = MathStringHelper.addMultiplyAdd(col, 1, horizontalSpacing, cellWidth * col);
        int y = MathStringHelper.addMultiplyAdd(row, 1, verticalSpacing, cellHeight * row);
        return new Point(x, y);
    }

    public final void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Width in pixels of the strips at the left and right sides that count as edge hits during a
     * drag.
     */
    private static final int AUTO_SCROLL_THRESHOLD = 35;

    /**
     * ACTION_DOWN records the press, ACTION_MOVE moves the dragged child and swaps slots, and
     * ACTION_UP commits the new order or delivers a click. The return is true only while a drag
     * item exists, so before a long press events also reach normal view handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AnimationSet animationSet;
        boolean nearRightEdge = false;
        boolean nearLeftEdge = false;

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // These are raw screen coordinates, because findTouchedChildIndex compares them
                // with getLocationOnScreen.
                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                touchX = (int) motionEvent.getRawX();
                touchY = (int) motionEvent.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!dragging || !hasDragItem()) {
                    break;
                }
                // Moves use view-local coordinates, matching child.layout and indexAt.
                touchX = (int) motionEvent.getX();
                touchY = (int) motionEvent.getY();
                invalidate();
                int x = touchX;
                int y = touchY;
                View child = (View) childList.get(dragIndex);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Lays the dragged child out directly under the finger at its measured size,
                // without requesting a layout pass, so only this one view moves.
                int l = x - width * 1 / 2;
                int t = y - height * 1 / 2;
                child.layout(l, t, l + width, t + height);
                int target = indexAt(touchX, touchY); //指向子项时为子项的位置，指向VIEW空白处时为最后一个子项的位置
                // Skipping a repeated target means hovering inside one slot does not swap the
                // children back and forth.
                if (target != -1 && target != lastTarget) {
                    //将target转换为该位置上对应子项的位置编号
                    int targetIndex = target;
                    // Looks for the child whose recorded slot equals target. If no entry matches,
                    // the child with the same index is taken to still occupy that slot.
                    for (int i = 0; i < positionMap.size(); i++) {
                        if (positionMap.valueAt(i) == target) {
                            targetIndex = positionMap.keyAt(i);
                            break;
                        }
                    }
                    // Example with 4 columns: child 0 is dragged from slot 0 into slot 1, so
                    // target and targetIndex are both 1. The start is then (0,0) and dragPoint is
                    // slot 0 minus slot 1, so child 1 slides left into slot 0 over 250 ms.
                    // Afterwards the map holds child 1 at slot 0 and child 0 at slot 1, and the
                    // adapter swaps items 1 and 0.
                    if (targetIndex != dragIndex) {
                        View targetView = (View) childList.get(targetIndex);
                        Point currentPoint = positionOf(targetIndex);
                        Point dragCurrentPoint = positionOf(positionMap.get(dragIndex, dragIndex));
                        Point start;
                        // A child that was already displaced starts from the slot it is shown in,
                        // expressed as an offset from its laid-out position, so the slide
                        // continues from where it is drawn.
                        if (targetIndex != target) {
                            Point targetPoint = positionOf(target);
                            start = new Point(targetPoint.x - currentPoint.x, targetPoint.y - currentPoint.y);
                        } else {
                            start = new Point(0, 0);
                        }
                        Point dragPoint = new Point(dragCurrentPoint.x - currentPoint.x, dragCurrentPoint.y - currentPoint.y);
                        animationSet = new AnimationSet(true);
                        RotateAnimation rotateAnimation = createWiggleAnimation();
                        Animation transAnimation = new TranslateAnimation(
                                Animation.ABSOLUTE, start.x, Animation.ABSOLUTE, dragPoint.x,
                                Animation.ABSOLUTE, start.y, Animation.ABSOLUTE, dragPoint.y);
                        transAnimation.setDuration(250);
                        // Fill-after keeps the child drawn in its new slot after the slide,
                        // because its layout position does not change until release.
                        transAnimation.setFillEnabled(true);
                        transAnimation.setFillAfter(true);
                        transAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animationSet.addAnimation(rotateAnimation);
                        animationSet.addAnimation(transAnimation);
                        targetView.clearAnimation();
                        targetView.startAnimation(animationSet);
                        //交换两个子项的位置
                        positionMap.put(targetIndex, positionMap.get(dragIndex, dragIndex));
                        positionMap.put(dragIndex, target);
                        // from is now target and to is the dragged child's previous slot, so the
                        // adapter swaps the same two slots the views did.
                        int from = positionMap.get(dragIndex, dragIndex);
                        int to = positionMap.get(targetIndex, targetIndex);
                        adapter.swap(from, to);
                    }
                    lastTarget = target;
                }
                // These are the same bands onLayout tests: a 35-pixel strip inside each side of
                // the grid.
                nearRightEdge = touchX > this.width - AUTO_SCROLL_THRESHOLD && this.width - touchX < AUTO_SCROLL_THRESHOLD;
                nearLeftEdge = touchX > 0 && 0 + touchX <= AUTO_SCROLL_THRESHOLD;
                // On entering a band, the dragged child pulses between two-thirds and one and a
                // half times its size, and a timer is scheduled to fire once after one second.
                // Further moves within the band change nothing, because edgeTimerArmed is already
                // set.
                if (nearLeftEdge || nearRightEdge) {
                    if (!edgeTimerArmed) {
                        if (nearLeftEdge || nearRightEdge) {
                            View dragView = (View) childList.get(dragIndex);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.667f, 1.5f, 0.667f, 1.5f, dragView.getMeasuredWidth() * 3 / 4, dragView.getMeasuredHeight() * 3 / 4);
                            scaleAnimation.setDuration(200);
                            scaleAnimation.setRepeatMode(Animation.REVERSE);
                            scaleAnimation.setRepeatCount(Animation.INFINITE);
                            dragView.clearAnimation();
                            dragView.startAnimation(scaleAnimation);

                            // At most one timer is pending at a time. Its task runs on the Timer's
                            // own background thread, not the UI thread.
                            if (timer == null) {
                                timer = new Timer();
                                timer.schedule(new GridRefreshTask(this), 1000L);
                            }
                        }
                        edgeTimerArmed = true;
                    }
                } else {
                    // Leaving the band replaces the pulse with the steady enlarged scale and
                    // cancels a timer that has not fired yet.
                    if (edgeTimerArmed) {
                        ((View) this.childList.get(dragIndex)).clearAnimation();
                        animateDragItem();
                    }
                    edgeTimerArmed = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // With no drag item the gesture was a tap, and the child under the lifted finger
                // is passed to the stored click listener.
                if (!hasDragItem()) {
                    // keyAt表示子项的实际位置，valueAt表示子项对应的位置（空间上自左上到右下）
                    if (onClickListener != null) {
                        // getChildAt returns null for an out-of-range index, including the -1 that
                        // indexAt gives for an empty grid, hence the null check.
                        View v = getChildAt(indexAt((int) motionEvent.getX(), (int) motionEvent.getY()));
                        if (v != null) {
                            onClickListener.onClick(v);
                        }
                    }
                    break;
                }
                for (int i = 0; i < childList.size() - 2; i++) {
                    getChildAt(i).clearAnimation();
                }
                // Rebuilds the children in slot order. For each slot it takes the child recorded
                // there, or the child with the same index when nothing was moved into it. After
                // the example swap above, slot 0 yields child 1 and slot 1 yields child 0.
                ArrayList<View> list = new ArrayList<View>();
                for (int i = 0; i < childList.size(); i++) {
                    int j = positionMap.indexOfValue(i);
                    View child;
                    if (j >= 0) {
                        child = (View) childList.get(positionMap.keyAt(j));
                    } else {
                        child = (View) childList.get(i);
                    }
                    child.clearAnimation();
                    list.add(child);
                }

                // Removing and re-adding every child in the new order makes getChildAt and
                // childList match the slot order, so the cleared map is consistent again.
                for (View child : list) {
                    removeView(child);
                    childList.remove(child);
                }
                positionMap.clear();
                childList.clear();

                for (View child : list) {
                    if (child != null) {
                        removeView(child);
                        addView(child);
                        childList.add(child);
                    }
                }

                childList.clear();
                childList.addAll(list);
                requestLayout();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Resetting dragIndex makes the return below false, which ends the drag.
                dragging = false;
                dragIndex = -1;
                lastTarget = -1;
            }
        }
        if (hasDragItem()) {
            return true;
        } else {
            return false;
        }
    }
}
