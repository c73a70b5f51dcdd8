package app.crop.handle;

import android.graphics.Rect;
import edge.Edge;
import edge.EdgePair;

final class CornerHandle extends HandleBase {
    CornerHandle(Edge first, Edge second) {
        super(first, second);
    }

    @Override
    final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        // The first edge follows the touch point. The second edge only gets applyScale with the
        // aspectRatio.
        EdgePair edges = chooseEdges(x, y, aspectRatio);
        Edge first = edges.first;
        Edge second = edges.second;
        first.adjust(rect, x, y, snapRadius, aspectRatio);
        second.applyScale(aspectRatio);
        if (second.isNear(rect, snapRadius)) {
            second.getRectValue(rect);
            first.applyScale(aspectRatio);
        }
    }
}
