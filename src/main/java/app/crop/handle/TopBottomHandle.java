package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

final class TopBottomHandle extends HandleBase {

    private Edge edge;

    TopBottomHandle(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    final void resize(Rect rect, float f2, float f3, float f4, float f5) {
        edge.adjust(rect, f2, f3, f5, f4);
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        // This is half the width change needed so that width over height equals f4. Height 100, f4
        // 1.5 and width 120 give (150 - 120) / 2 = 15 per side.
        float offset = (((Edge.BOTTOM.getValue() - top) * f4) - (right - left)) / 2.0f;
        Edge.LEFT.setCoordinate(left - offset);
        Edge.RIGHT.setCoordinate(right + offset);
        if (Edge.LEFT.isNear(rect, f5) && !edge.isBlocked(Edge.LEFT, rect, f4)) {
            Edge.RIGHT.setValue(-Edge.LEFT.getRectValue(rect));
            edge.applyScale(f4);
        }
        if (Edge.RIGHT.isNear(rect, f5) && !edge.isBlocked(Edge.RIGHT, rect, f4)) {
            Edge.LEFT.setValue(-Edge.RIGHT.getRectValue(rect));
            edge.applyScale(f4);
        }
    }
}
