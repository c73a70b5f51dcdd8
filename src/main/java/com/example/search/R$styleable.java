/*
 * Holds a fixed list of custom attribute ids; the private constructor keeps the class from being
 * instantiated, and index positions follow the array's order.
 */
package com.example.search;

public final class R$styleable {
    public static final int[] attrIds = {
            R.attr.appShape, R.attr.appStroke, R.attr.appStrokeWitdh, R.attr.appTextColor, R.attr.appTextColorTimeLine, R.attr.appTextSize, R.attr.appVisibility, R.attr.appVisibilityTimeLine, R.attr.defStyle, R.attr.shape_radius, R.attr.stroke_color, R.attr.stroke_gradient, R.attr.stroke_gradientAngle, R.attr.stroke_gradientRadius
    };

    private R$styleable() {
    }
}
