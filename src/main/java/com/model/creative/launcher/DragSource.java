package com.model.creative.launcher;

import android.view.View;

/**
 * Interface defining an object from which a drag can start.
 */
public interface DragSource {

    /**
     * @return true if it is ok to fling the dragged item out of its container.
     */
    boolean supportsFlingToDelete();

    /**
     * Called when flingToDelete completes, at which point the drag has ended.
     */
    void onFlingToDeleteCompleted();

    /**
     * Called when a drag from this object ends.
     *
     * @param target The object that has accepted the drop.
     *
     * @param d Object describing the drop, including coordinates and dragInfo.
     *
     * @param success Whether or not the drop has succeeded.
     *
     * @param timedOut Whether or not there was a timedOut waiting for a drag to complete.
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success,boolean timedOut);
}
