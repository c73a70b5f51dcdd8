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
    final void moveEdges(float f2, float f3, float f4, Rect rect) {
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        float bottom = Edge.BOTTOM.getValue();
        // This is the touch x minus the current horizontal midpoint. With left 100, right 300 and
        // f2 250, it is 50.
        float left1 = f2 - ((left + right) / 2.0f);
        float top1 = f3 - ((top + bottom) / 2.0f);
        Edge.LEFT.setValue(left1);
        Edge.TOP.setValue(top1);
        Edge.RIGHT.setValue(left1);
        Edge.BOTTOM.setValue(top1);
        if (Edge.LEFT.isNear(rect, f4)) {
            Edge.RIGHT.setValue(Edge.LEFT.getRectValue(rect));
        } else if (Edge.RIGHT.isNear(rect, f4)) {
            Edge.LEFT.setValue(Edge.RIGHT.getRectValue(rect));
        }
        if (Edge.TOP.isNear(rect, f4)) {
            Edge.BOTTOM.setValue(Edge.TOP.getRectValue(rect));
        } else if (Edge.BOTTOM.isNear(rect, f4)) {
            Edge.TOP.setValue(Edge.BOTTOM.getRectValue(rect));
        }
    }

    @Override
    final void resize(Rect rect, float f2, float f3, float f4, float f5) {
        // f2 and f3 are the touch point, and f5 becomes the isNear threshold. f3 and f4 are unused
        // here.
        moveEdges(f2, f3, f5, rect);
    }
}
