package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

/**
 * Built with no edges, so the inherited pair is empty and moveEdges is replaced.
 */
final class CenterHandle extends HandleBase {

    CenterHandle() {
        super(null, null);
    }

    @Override
    final void moveEdges(float x, float y, float snapRadius, Rect rect) {
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        float bottom = Edge.BOTTOM.getValue();
        // This is the touch x minus the current horizontal midpoint. With left 100, right 300 and
        // x 250, it is 50.
        float dx = x - ((left + right) / 2.0f);
        float dy = y - ((top + bottom) / 2.0f);
        Edge.LEFT.setValue(dx);
        Edge.TOP.setValue(dy);
        Edge.RIGHT.setValue(dx);
        Edge.BOTTOM.setValue(dy);
        if (Edge.LEFT.isNear(rect, snapRadius)) {
            Edge.RIGHT.setValue(Edge.LEFT.getRectValue(rect));
        } else if (Edge.RIGHT.isNear(rect, snapRadius)) {
            Edge.LEFT.setValue(Edge.RIGHT.getRectValue(rect));
        }
        if (Edge.TOP.isNear(rect, snapRadius)) {
            Edge.BOTTOM.setValue(Edge.TOP.getRectValue(rect));
        } else if (Edge.BOTTOM.isNear(rect, snapRadius)) {
            Edge.TOP.setValue(Edge.BOTTOM.getRectValue(rect));
        }
    }

    @Override
    final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        // x and y are the touch point, and snapRadius becomes the isNear threshold. aspectRatio is
        // unused here.
        moveEdges(x, y, snapRadius, rect);
    }
}
