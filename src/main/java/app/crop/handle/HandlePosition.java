package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

/**
 * Each constant holds a single handler for the life of the process. Corner handlers reuse one
 * EdgePair, so calls on one constant share that state.
 */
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

    private HandleBase handler;

    HandlePosition(HandleBase handleBase) {
        handler = handleBase;
    }

    public final void move(float f2, float f3, float f4, Rect rect) {
        handler.moveEdges(f2, f3, f4, rect);
    }

    /**
     * The Rect comes first here but last in move.
     */
    public final void resize(Rect rect, float f2, float f3, float f4, float f5) {
        handler.resize(rect, f2, f3, f4, f5);
    }
}
