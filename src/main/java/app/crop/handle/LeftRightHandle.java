/*
 * Drags the left or right crop edge, then keeps the box at aspectRatio by moving top and bottom by
 * the same offset in opposite directions, which keeps the vertical centre. If either of those
 * edges then lies within snapRadius of rect and isBlocked is false, the opposite edge is set from
 * its rect value and the dragged edge is rescaled.
 */
package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

final class LeftRightHandle extends HandleBase {

    private Edge edge;

    /**
     * With null as the first edge, the inherited moveEdges adjusts only this edge, at ratio 1.0.
     */
    LeftRightHandle(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        edge.adjust(rect, x, y, snapRadius, aspectRatio);
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        float bottom = Edge.BOTTOM.getValue();
        // This is half the height change needed so that width over height equals aspectRatio. Width 300, aspectRatio
        // 1.5 and height 180 give (200 - 180) / 2 = 10 above and below.
        float offset = (((right - left) / aspectRatio) - (bottom - top)) / 2.0f;
        Edge.TOP.setCoordinate(top - offset);
        Edge.BOTTOM.setCoordinate(bottom + offset);
        if (Edge.TOP.isNear(rect, snapRadius) && !edge.isBlocked(Edge.TOP, rect, aspectRatio)) {
            Edge.BOTTOM.setValue(-Edge.TOP.getRectValue(rect));
            edge.applyScale(aspectRatio);
        }
        if (Edge.BOTTOM.isNear(rect, snapRadius) && !edge.isBlocked(Edge.BOTTOM, rect, aspectRatio)) {
            Edge.TOP.setValue(-Edge.BOTTOM.getRectValue(rect));
            edge.applyScale(aspectRatio);
        }
    }
}
