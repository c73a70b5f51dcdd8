package s1;

import shape.IconShape;

/** Checks on the icon shape a theme asks for. */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /** A shape must be named before an icon can be cut to it. */
    public static void validateShape(IconShape shape) {
        if (shape == null) {
            throw new IllegalArgumentException("icon shape is null");
        }
    }
}
