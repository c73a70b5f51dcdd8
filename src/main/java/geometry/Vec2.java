package geometry;

/** A mutable 2-D point; triangles keep references to it, so moving it moves their corners. */
public class Vec2 {
    public double x;
    public double y;

    public Vec2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
