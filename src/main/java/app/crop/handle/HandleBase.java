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
     * and 100 tall gives ratio 2.0, so with f4 1.5 the second edge goes first.
     */
    final EdgePair chooseEdges(float f2, float f3, float f4) {
        float leftEdgeX = secondEdge == Edge.LEFT ? f2 : Edge.LEFT.getValue();
        float topEdgeY = firstEdge == Edge.TOP ? f3 : Edge.TOP.getValue();
        float rightEdgeX = secondEdge != Edge.RIGHT ? Edge.RIGHT.getValue() : f2;
        float bottomEdgeY = firstEdge != Edge.BOTTOM ? Edge.BOTTOM.getValue() : f3;
        // wider than the aspect ratio: the horizontal-position edge is moved first
        if ((rightEdgeX - leftEdgeX) / (bottomEdgeY - topEdgeY) > f4) {
            edgePair.first = secondEdge;
            edgePair.second = firstEdge;
        } else {
            edgePair.first = firstEdge;
            edgePair.second = secondEdge;
        }
        return edgePair;
    }

    void moveEdges(float f2, float f3, float f4, Rect rect) {
        Edge first = edgePair.first;
        Edge second = edgePair.second;
        // Null edges are skipped, so handles built with one edge move only that edge.
        if (first != null) {
            first.adjust(rect, f2, f3, f4, 1.0f);
        }
        if (second != null) {
            second.adjust(rect, f2, f3, f4, 1.0f);
        }
    }

    HandleBase(Edge edge, Edge edge2) {
        firstEdge = edge;
        secondEdge = edge2;
        edgePair = new EdgePair(edge, edge2);
    }

    abstract void resize(Rect rect, float f2, float f3, float f4, float f5);
}
