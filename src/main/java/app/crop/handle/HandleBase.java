package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;
import edge.EdgePair;

/**
 * Edges this handle drags. In the subclasses here, the first is TOP, BOTTOM or null, and the
 * second is LEFT, RIGHT or null.
 */
abstract class HandleBase {

    private Edge firstEdge;
    private Edge secondEdge;
    private EdgePair edgePair;

    /**
     * Returns the same EdgePair object on every call, reordered in place. Example: a box 200 wide
     * and 100 tall gives ratio 2.0, so with aspectRatio 1.5 the second edge goes first.
     */
    final EdgePair chooseEdges(float x, float y, float aspectRatio) {
        float leftEdgeX = secondEdge == Edge.LEFT ? x : Edge.LEFT.getValue();
        float topEdgeY = firstEdge == Edge.TOP ? y : Edge.TOP.getValue();
        float rightEdgeX = secondEdge != Edge.RIGHT ? Edge.RIGHT.getValue() : x;
        float bottomEdgeY = firstEdge != Edge.BOTTOM ? Edge.BOTTOM.getValue() : y;
        // wider than the aspect ratio: the horizontal-position edge is moved first
        if ((rightEdgeX - leftEdgeX) / (bottomEdgeY - topEdgeY) > aspectRatio) {
            edgePair.first = secondEdge;
            edgePair.second = firstEdge;
        } else {
            edgePair.first = firstEdge;
            edgePair.second = secondEdge;
        }
        return edgePair;
    }

    void moveEdges(float x, float y, float snapRadius, Rect rect) {
        Edge first = edgePair.first;
        Edge second = edgePair.second;
        // Null edges are skipped, so handles built with one edge move only that edge.
        if (first != null) {
            first.adjust(rect, x, y, snapRadius, 1.0f);
        }
        if (second != null) {
            second.adjust(rect, x, y, snapRadius, 1.0f);
        }
    }

    HandleBase(Edge first, Edge second) {
        firstEdge = first;
        secondEdge = second;
        edgePair = new EdgePair(first, second);
    }

    abstract void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius);
}
