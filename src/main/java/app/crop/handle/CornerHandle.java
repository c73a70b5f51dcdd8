package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;
import edge.EdgePair;

final class CornerHandle extends HandleBase {
    CornerHandle(Edge edge, Edge edge2) {
        super(edge, edge2);
    }

    @Override
    final void resize(Rect rect, float f2, float f3, float f4, float f5) {
        // The first edge follows the touch point. The second edge only gets applyScale with the
        // ratio f4.
        EdgePair chooseEdges = chooseEdges(f2, f3, f4);
        Edge first = chooseEdges.first;
        Edge edge = chooseEdges.second;
        first.adjust(rect, f2, f3, f5, f4);
        edge.applyScale(f4);
        if (edge.isNear(rect, f5)) {
            edge.getRectValue(rect);
            first.applyScale(f4);
        }
    }
}
