package com.model.creative.launcher.graphics;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/** A triangle filling width by height, its tip at the middle of the top or the bottom edge. */
public final class TriangleShape extends PathShape {

    private TriangleShape(Path path, float width, float height) {
        super(path, width, height);
    }

    /** pointingDown: the tip is at the bottom edge, else at the top edge. */
    public static TriangleShape create(float width, float height, boolean pointingDown) {
        Path path = new Path();
        if (pointingDown) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
        } else {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
        }
        path.close();
        return new TriangleShape(path, width, height);
    }
}
