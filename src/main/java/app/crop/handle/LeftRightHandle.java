package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;

final class LeftRightHandle extends HandleBase {

    private Edge edge;

    LeftRightHandle(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    final void resize(Rect rect, float f2, float f3, float f4, float f5) {
        edge.adjust(rect, f2, f3, f5, f4);
        float left = Edge.LEFT.getValue();
        float top = Edge.TOP.getValue();
        float right = Edge.RIGHT.getValue();
        float bottom = Edge.BOTTOM.getValue();
        // This is half the height change needed so that width over height equals f4. Width 300, f4
        // 1.5 and height 180 give (200 - 180) / 2 = 10 above and below.
        float offset = (((right - left) / f4) - (bottom - top)) / 2.0f;
        Edge.TOP.setCoordinate(top - offset);
        Edge.BOTTOM.setCoordinate(bottom + offset);
        if (Edge.TOP.isNear(rect, f5) && !edge.isBlocked(Edge.TOP, rect, f4)) {
            Edge.BOTTOM.setValue(-Edge.TOP.getRectValue(rect));
            edge.applyScale(f4);
        }
        if (Edge.BOTTOM.isNear(rect, f5) && !edge.isBlocked(Edge.BOTTOM, rect, f4)) {
            Edge.TOP.setValue(-Edge.BOTTOM.getRectValue(rect));
            edge.applyScale(f4);
        }
    }
}
