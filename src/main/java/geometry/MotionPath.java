package geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Delaunay triangulation (Bowyer-Watson) of a point set. The triangles refer to the caller's
 * Vec2 objects, so after build() the points can be moved and the mesh follows them.
 */
public class MotionPath {
    private List<Vec2> points;
    private final ArrayList<CubicSegment> segments = new ArrayList<>();

    public MotionPath(List<Vec2> points) {
        this.points = points;
    }

    public void setPoints(List<Vec2> points) {
        this.points = points;
    }

    public ArrayList<CubicSegment> getSegments() {
        return segments;
    }

    public void build() throws PathException {
        segments.clear();
        if (points == null || points.size() < 3) {
            throw new PathException("At least three points are needed");
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Vec2 p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        double size = Math.max(maxX - minX, maxY - minY) * 1000000 + 1;
        double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
        // A triangle that holds every point, far enough out that its corners lie outside the
        // circle of any triangle of the points (else a thin one is lost); it and its edges are
        // removed at the end.
        Vec2 s1 = new Vec2(midX - size, midY - size);
        Vec2 s2 = new Vec2(midX + size, midY - size);
        Vec2 s3 = new Vec2(midX, midY + size);
        ArrayList<CubicSegment> mesh = new ArrayList<>();
        mesh.add(new CubicSegment(s1, s2, s3));
        for (Vec2 p : points) {
            ArrayList<CubicSegment> bad = new ArrayList<>();
            for (CubicSegment t : mesh) {
                if (t.circumcircleContains(p)) {
                    bad.add(t);
                }
            }
            // The hole's border: edges of the removed triangles that only one of them has.
            ArrayList<Vec2[]> border = new ArrayList<>();
            for (CubicSegment t : bad) {
                Vec2[][] edges = {{t.p1, t.p2}, {t.p2, t.p3}, {t.p3, t.p1}};
                for (Vec2[] e : edges) {
                    boolean shared = false;
                    for (CubicSegment o : bad) {
                        if (o != t && o.hasCorner(e[0]) && o.hasCorner(e[1])) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) {
                        border.add(e);
                    }
                }
            }
            mesh.removeAll(bad);
            for (Vec2[] e : border) {
                mesh.add(new CubicSegment(e[0], e[1], p));
            }
        }
        for (CubicSegment t : mesh) {
            if (!t.hasCorner(s1) && !t.hasCorner(s2) && !t.hasCorner(s3)) {
                segments.add(t);
            }
        }
        if (segments.isEmpty()) {
            throw new PathException("The points lie on one line");
        }
    }
}
