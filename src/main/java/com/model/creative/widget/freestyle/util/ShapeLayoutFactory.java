/*
 * Maps a layout type to a ShapeLayout: 0 gives the circle layout, 1 the cell-table layout, and any
 * other value null, which leaves ShapeView empty if passed to setAdapter.
 */
package com.model.creative.widget.freestyle.util;

import android.content.Context;

public final class ShapeLayoutFactory {
    public static ShapeView.ShapeLayout create(int layoutType, Context context) {
        switch (layoutType) {
            case 0:
                return new CircleAdapter(context);
            case 1:
                return new FreeStyleShapeLayout(context);
            default:
                return null;
        }
    }
}
