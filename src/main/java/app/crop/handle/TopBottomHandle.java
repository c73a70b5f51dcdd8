/*
 * Drags the top or bottom crop edge, then keeps the box at aspectRatio by moving left and right by
 * the same offset in opposite directions, which keeps the horizontal centre. If either side edge
 * then lies within snapRadius of rect and isBlocked is false, the opposite side is set from its
 * rect value and the dragged edge is rescaled.
 */
package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

final class TopBottomHandle extends HandleBase {

    private Edge edge;

    /**
     * With null as the second edge, the inherited moveEdges adjusts only this edge, at ratio 1.0.
     */
    TopBottomHandle(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        edge.adjust(rect, x, y, snapRadius, aspectRatio);
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        // This is half the width change needed so that width over height equals aspectRatio. Height 100, aspectRatio
        // 1.5 and width 120 give (150 - 120) / 2 = 15 per side.
        float offset = (((Edge.BOTTOM.getValue() - top) * aspectRatio) - (right - left)) / 2.0f;
        Edge.LEFT.setCoordinate(left - offset);
        Edge.RIGHT.setCoordinate(right + offset);
        if (Edge.LEFT.isNear(rect, snapRadius) && !edge.isBlocked(Edge.LEFT, rect, aspectRatio)) {
            Edge.RIGHT.setValue(-Edge.LEFT.getRectValue(rect));
            edge.applyScale(aspectRatio);
        }
        if (Edge.RIGHT.isNear(rect, snapRadius) && !edge.isBlocked(Edge.RIGHT, rect, aspectRatio)) {
            Edge.LEFT.setValue(-Edge.RIGHT.getRectValue(rect));
            edge.applyScale(aspectRatio);
        }
    }
}
