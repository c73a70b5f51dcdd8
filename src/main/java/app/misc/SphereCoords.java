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
     * elevation is from the x-z plane, azimuth rotates about y, distance is the radius. With 0, 90 and 1 the
     * point is about (1, 0, 0).
     */
    public final void setFromAngles(float elevation, float azimuth, float distance) {
        theta = elevation;
        phi = azimuth;
        radius = distance;
        y = ((float) Math.sin(SphereCoords.toRadians((double) elevation))) * radius;
        x = (float) ((Math.cos(SphereCoords.toRadians((double) theta)) * ((double) radius)) * Math.sin(SphereCoords.toRadians((double) phi)));
        z = (float) ((Math.cos(SphereCoords.toRadians((double) theta)) * ((double) radius)) * Math.cos(SphereCoords.toRadians((double) phi)));
    }

    private static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0d;
    }
}
