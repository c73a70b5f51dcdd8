/*
 * Maps each of the nine crop-box touch positions to a handle object that moves or resizes the
 * shared Edge values; move and resize only forward to that handle.
 */
package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

public enum HandlePosition {

    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new LeftRightHandle(Edge.LEFT)),
    TOP(new TopBottomHandle(Edge.TOP)),
    RIGHT(new LeftRightHandle(Edge.RIGHT)),
    BOTTOM(new TopBottomHandle(Edge.BOTTOM)),
    CENTER(new CenterHandle());

    /**
     * Each constant keeps one handle for the life of the enum, so the edge pair a corner handle
     * reorders during resize is still in place for later move calls.
     */
    private HandleBase handler;

    HandlePosition(HandleBase handleBase) {
        handler = handleBase;
    }

    public final void move(float x, float y, float snapRadius, Rect rect) {
        handler.moveEdges(x, y, snapRadius, rect);
    }

    public final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        handler.resize(rect, x, y, aspectRatio, snapRadius);
    }
}
