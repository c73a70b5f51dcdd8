package geometry;

/** One triangle of a MotionPath mesh, by its three corner points. */
public class CubicSegment {
    public Vec2 p1;
    public Vec2 p2;
    public Vec2 p3;

    public CubicSegment(Vec2 p1, Vec2 p2, Vec2 p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    boolean hasCorner(Vec2 p) {
        return p1 == p || p2 == p || p3 == p;
    }

    /** True when p lies inside the circle through the three corners. */
    boolean circumcircleContains(Vec2 p) {
        double ax = p1.x - p.x, ay = p1.y - p.y;
        double bx = p2.x - p.x, by = p2.y - p.y;
        double cx = p3.x - p.x, cy = p3.y - p.y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        // The sign of the determinant depends on the winding of the corners.
        double orient = (p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x);
        return orient > 0 ? det > 0 : det < 0;
    }
}
