/*
 * Holds drag settings; preDragCondition stays null until a caller assigns one.
 */
package com.model.creative.launcher.dragndrop;

public final class DragOptions {
    public PreDragCondition preDragCondition = null;

    public interface PreDragCondition {
    }
}
