package com.model.creative.launcher;

import android.graphics.PointF;
import android.graphics.Rect;

/** A view that can take the item being dragged. */
public interface DropTarget {

    /** Everything a drop target learns about the drag going on. */
    class DragObject {
        public int x = -1;
        public int y = -1;

        /** X offset from the upper-left corner of the cell to where we touched. */
        public int xOffset = -1;

        /** Y offset from the upper-left corner of the cell to where we touched. */
        public int yOffset = -1;

        /** The drag has finished: the finger is up and the drop is being handled. */
        public boolean dragComplete = false;

        /** The view that moves around with the finger. */
        public DragView dragView = null;

        /** What the dragged item is (its ItemInfo). */
        public Object dragInfo = null;

        /** Where the drag started. */
        public DragSource dragSource = null;

        /** Runs when the drop animation ends. */
        public Runnable postAnimationRunnable = null;

        /** The drag was cancelled. */
        public boolean cancelled = false;

        /** The drop target animates the drag view itself and removes it at the end. */
        public boolean deferDragViewCleanupPostAnimation = true;

        /** The quick-action popup of the dragged icon is to be dismissed on the next move. */
        public boolean dismissQuiaction = false;

        public DragObject() {
        }
    }

    /** Whether this target takes drops at all right now. */
    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** The item was flung onto this target with the given velocity. */
    void onFlingToDelete(DragObject dragObject, PointF vec);

    /** Whether the drop of this item here is accepted; a false answer snaps the item back. */
    boolean acceptDrop(DragObject dragObject);

    /** The rectangle of this target in drag-layer coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
