/*
 * Gives each constant an outline in a 100x100 box, built by buildPath on the first prepare or
 * getPath and then cached in the constant's own field. buildPath uses rectangles, rounded
 * rectangles, circles or ovals for the simple shapes. The other shapes go to four helpers that
 * trace points around the centre (50,50): regular polygons, stars, wavy petal circles and
 * superellipses. Constants with no case of their own fall to the default branch: the FLOWER_n
 * constants become petal outlines and the SHAPE constants become superellipses.
 */
package shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The shapes an app icon can be cut to; NONE keeps the icon as drawn.
 */
public enum IconShape {
    NONE, IOS_SQUARE, SQUARE, SQUARE_SMALL_CORNER, CIRCLE, SQUIRCLE,
    ROUND_SQUARE, TEARDROP, HEXAGON, AMBER, STAMP, OCTAGON,
    LEMON, HIVE, ROUND_PENTAGON, ROUND_RECTANGLE, HEART, STAR,
    SHAPE1, SHAPE2, SHAPE3, SHAPE4, SHAPE5, SHAPE6,
    SHAPE7, SHAPE8, SHAPE9, SHAPE10, SHAPE11, SHAPE12,
    SHAPE13, SHAPE14, SHAPE15, FLOWER_1, FLOWER_2, FLOWER_3,
    FLOWER_4, FLOWER_5, FLOWER_6, FLOWER_7, FLOWER_8, FLOWER_9,
    FLOWER_10, FLOWER_11, FLOWER_12, BUTTERFLY, CLOUD, FIRE,
    FRIED_EGG, MILK, MANGO, SUGAR, TOAST;

    /**
     * Volatile so a built path is seen by other threads; two threads can both build it in prepare,
     * and the later write simply replaces an identical outline.
     */
    private volatile Path path;

    /** Builds this shape's outline once; getPath() gives that same path from then on. */
    public void prepare() {
        if (path == null) {
            path = buildPath();
        }
    }

    /** The outline of this shape in a 100x100 space (NONE: the whole square); callers read it, never change it. */
    public Path getPath() {
        prepare();
        return path;
    }

    private Path buildPath() {
        Path path = new Path();
        RectF full = new RectF(0, 0, 100, 100);
        switch (this) {
            case NONE:
            case SQUARE:
                path.addRect(full, Path.Direction.CW);
                break;
            case IOS_SQUARE:
                path.addRoundRect(full, 22, 22, Path.Direction.CW);
                break;
            case SQUARE_SMALL_CORNER:
                path.addRoundRect(full, 10, 10, Path.Direction.CW);
                break;
            case ROUND_SQUARE:
                path.addRoundRect(full, 30, 30, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                path.addRoundRect(new RectF(0, 12, 100, 88), 18, 18, Path.Direction.CW);
                break;
            case CIRCLE:
                path.addCircle(50, 50, 50, Path.Direction.CW);
                break;
            case SQUIRCLE:
                superellipse(path, 4);
                break;
            case TEARDROP:
                // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners; radius 10 leaves the bottom-right corner nearly sharp.
                path.addRoundRect(full, new float[]{50, 50, 50, 50, 10, 10, 50, 50}, Path.Direction.CW);
                break;
            case HEXAGON:
                polygon(path, 6, 0, 50, 50);
                break;
            case OCTAGON:
                // Starting at π/8 puts the vertices at 22.5°, 67.5°, …, so the flat edges lie at
                // the top, bottom and sides.
                polygon(path, 8, (float) (Math.PI / 8), 50, 50);
                break;
            case ROUND_PENTAGON:
                // An angle of -π/2 puts the first vertex straight up, since y grows downward.
                polygon(path, 5, (float) (-Math.PI / 2), 50, 50);
                break;
            case AMBER:
                // Vertices at 0°, 90°, 180° and 270° give a diamond touching the middle of each
                // edge of the box.
                polygon(path, 4, 0, 50, 50);
                break;
            case HIVE:
                polygon(path, 6, (float) (Math.PI / 6), 50, 50);
                break;
            case LEMON:
                // Small radii at top-left and bottom-right, half-width radii at the other two
                // corners.
                path.addRoundRect(full, new float[]{10, 10, 50, 50, 10, 10, 50, 50}, Path.Direction.CW);
                break;
            case STAMP:
                // 24 shallow bumps: the radius swings between 42 and 50, so the bump tips just
                // reach the box edge.
                petals(path, 24, 46, 4);
                break;
            case STAR:
                star(path, 5, 50, 25);
                break;
            case HEART:
                path.moveTo(50, 95);
                path.cubicTo(10, 65, 0, 45, 0, 28);
                path.cubicTo(0, 10, 14, 0, 28, 0);
                path.cubicTo(40, 0, 47, 8, 50, 16);
                path.cubicTo(53, 8, 60, 0, 72, 0);
                path.cubicTo(86, 0, 100, 10, 100, 28);
                path.cubicTo(100, 45, 90, 65, 50, 95);
                path.close();
                break;
            case CLOUD:
                path.addCircle(30, 58, 26, Path.Direction.CW);
                path.addCircle(55, 40, 32, Path.Direction.CW);
                path.addCircle(74, 62, 24, Path.Direction.CW);
                // The rectangle fills the gap below the three circles to give the cloud a flat
                // base.
                path.addRect(30, 60, 74, 86, Path.Direction.CW);
                break;
            case FRIED_EGG:
                petals(path, 7, 42, 8);
                break;
            case BUTTERFLY:
                path.addOval(new RectF(2, 4, 52, 56), Path.Direction.CW);
                path.addOval(new RectF(48, 4, 98, 56), Path.Direction.CW);
                path.addOval(new RectF(10, 48, 52, 96), Path.Direction.CW);
                path.addOval(new RectF(48, 48, 90, 96), Path.Direction.CW);
                break;
            case FIRE:
            case MANGO:
                path.addRoundRect(full, new float[]{50, 50, 10, 10, 50, 50, 50, 50}, Path.Direction.CW);
                break;
            case MILK:
            case TOAST:
            case SUGAR:
                path.addRoundRect(full, new float[]{40, 40, 40, 40, 12, 12, 12, 12}, Path.Direction.CW);
                break;
            default:
                if (name().startsWith("FLOWER_")) {
                    // "FLOWER_" is 7 characters, so substring(7) is the number: FLOWER_1 gets 5
                    // petals and FLOWER_12 gets 16, with the radius swinging between 30 and 50.
                    petals(path, 4 + Integer.parseInt(name().substring(7)), 40, 10);
                } else {
                    // The exponent grows by 0.25 per constant after SHAPE1: SHAPE1 gives 2 (a
                    // circle) and SHAPE15 gives 5.5, close to a square.
                    superellipse(path, 2 + (ordinal() - SHAPE1.ordinal()) * 0.25f);
                }
                break;
        }
        return path;
    }

    private static void polygon(Path path, int sides, float start, float cx, float r) {
        for (int i = 0; i < sides; i++) {
            // Vertex i sits at start + i·360°/sides on a circle of radius r; cx serves as both
            // centre coordinates.
            double a = start + 2 * Math.PI * i / sides;
            float x = (float) (cx + r * Math.cos(a));
            float y = (float) (cx + r * Math.sin(a));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }

    private static void star(Path path, int points, float outer, float inner) {
        for (int i = 0; i < points * 2; i++) {
            // 2·points vertices π/points apart, alternating outer and inner radius, with the first
            // outer point at the top.
            double a = -Math.PI / 2 + Math.PI * i / points;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (50 + r * Math.cos(a));
            float y = (float) (50 + r * Math.sin(a));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }

    /** A round outline with the given number of bumps of the given depth. */
    private static void petals(Path path, int count, float base, float depth) {
        // Steps of 2° from 0 to 360 inclusive give 181 points, the last repeating the first.
        for (int i = 0; i <= 360; i += 2) {
            double a = Math.toRadians(i);
            // The cosine term makes count bumps; FRIED_EGG's 42 ± 8 gives a radius between 34 and
            // 50.
            double r = base + depth * Math.cos(count * a);
            float x = (float) (50 + r * Math.cos(a));
            float y = (float) (50 + r * Math.sin(a));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }

    /** |x|^n + |y|^n = 1 scaled to the square. */
    private static void superellipse(Path path, float n) {
        for (int i = 0; i <= 360; i += 2) {
            double a = Math.toRadians(i);
            double c = Math.cos(a), s = Math.sin(a);
            // Raising cos to 2/n flattens the curve toward the box sides as n grows; signum keeps
            // the quadrant. With n = 4 at 45°: 0.707^0.5 ≈ 0.841, so x ≈ 92.
            float x = (float) (50 + 50 * Math.signum(c) * Math.pow(Math.abs(c), 2 / n));
            float y = (float) (50 + 50 * Math.signum(s) * Math.pow(Math.abs(s), 2 / n));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }
}
