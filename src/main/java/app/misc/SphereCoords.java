package app.misc;

/**
 * Converts angles in degrees and a radius into Cartesian x, y, z.
 */
public final class SphereCoords {
    public float x;
    public float y;
    public float z;
    private float radius;
    private float theta;
    private float phi;

    /**
     * f is elevation from the x-z plane, f2 rotates about y, f3 is radius. With 0, 90 and 1 the
     * point is about (1, 0, 0).
     */
    public final void setFromAngles(float f, float f2, float f3) {
        theta = f;
        phi = f2;
        radius = f3;
        y = ((float) Math.sin(SphereCoords.toRadians((double) f))) * radius;
        x = (float) ((Math.cos(SphereCoords.toRadians((double) theta)) * ((double) radius)) * Math.sin(SphereCoords.toRadians((double) phi)));
        z = (float) ((Math.cos(SphereCoords.toRadians((double) theta)) * ((double) radius)) * Math.cos(SphereCoords.toRadians((double) phi)));
    }

    private static double toRadians(double d) {
        return (d * 3.141592653589793d) / 180.0d;
    }
}
