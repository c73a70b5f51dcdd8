/*
 * Describes a crop of a scaled image in two forms. The uv array holds texture coordinates in 0..1,
 * and normalizedRect holds a rectangle in unscaled units that is multiplied by the current size
 * factors to give pixels. The nested Builder computes both forms from a view size, a region and a
 * scale. saveSize and restoreSize let a caller change the size factors for a while and then put
 * them back. toRect, getSize and getUv return the internal arrays themselves, so callers see later
 * changes and their writes change this region.
 */
package wave.render;

public
final
class CropRegion
{
    private int[]   rect           = new int[4];
    private float[] uv             = new float[4];
    private float[] normalizedRect = new float[4];
    private float[] size           = new float[2];
    private float[] baseSize       = new float[2];

    CropRegion() { }

    public
    int[] toRect()
    {
        // Example: normalizedRect (112, 0, 288, 512) with size (3.75, 3.75) gives rect (420, 0,
        // 1080, 1920). Math.round rounds halves upward.
        rect[0] = Math.round(normalizedRect[0] * size[0]);
        rect[1] = Math.round(normalizedRect[1] * size[1]);
        rect[2] = Math.round(normalizedRect[2] * size[0]);
        rect[3] = Math.round(normalizedRect[3] * size[1]);
        return rect;
    }

    public
    int getHeight()
    {
        // Uses the same formula as rect[3] but does not write into the shared rect array.
        return Math.round(normalizedRect[3] * size[1]);
    }

    public
    int getWidth()
    {
        return Math.round(normalizedRect[2] * size[0]);
    }

    public
    float[] getSize()
    {
        return size;
    }

    public
    float[] getUv()
    {
        return uv;
    }

    public
    void restoreSize()
    {
        // baseSize starts at zero, so calling restoreSize before any saveSize sets both factors to
        // 0, and toRect then returns all zeros.
        size[0] = baseSize[0];
        size[1] = baseSize[1];
    }

    public
    void saveSize()
    {
        baseSize[0] = size[0];
        baseSize[1] = size[1];
    }

    public
    void setSize(float width, float height)
    {
        size[0] = width;
        size[1] = height;
    }

    @Override
    public
    String toString()
    {
        toRect();
        return "\r\n(x, y, w, h) = (" + rect[0] + ", " + rect[1] + ", " + rect[2] + ", " + rect[3] + ")\r\n" +
                "(u0, v0, u1, v1) = (" + uv[0] + ", " + uv[1] + ", " + uv[2] + ", " + uv[3] + ")\r\n";
    }

    static final
    class Builder
    {
        private float   viewWidth;
        private float   viewHeight;
        private float   regionX;
        private float   regionY;
        private float   regionWidth;
        private float   regionHeight;
        private float   scale     = 1.0f;
        private boolean flipX     = false;
        private boolean flipY     = false;

        public
        CropRegion build()
        {
            // Worked example, as produced by a 1920x1920 view with region (420, 0, 1080, 1920) at
            // scale 3.75. uv becomes (0.21875, 0, 0.78125, 1), normalizedRect becomes (112, 0,
            // 288, 512), and size becomes (3.75, 3.75). A zero view size does not throw; it yields
            // Infinity or NaN values.
            CropRegion region = new CropRegion();

            float x0 = regionX / viewWidth;
            float y0 = regionY / viewHeight;
            float x1 = (regionX + regionWidth) / viewWidth;
            float y1 = (regionY + regionHeight) / viewHeight;

            // A flip swaps the two ends of that axis so the texture is sampled in reverse. For
            // example, with flipY the value v0 is y1 (1.0) and v1 is y0 (0.0).
            setUv(region,
                  flipX ? x1 : x0,
                  flipY ? y1 : y0,
                  flipX ? x0 : x1,
                  flipY ? y0 : y1);
            setNormalized(region,
                          regionX / scale,
                          regionY / scale,
                          regionWidth / scale,
                          regionHeight / scale);
            region.setSize(scale, scale);

            return region;
        }

        public
        void setFlipY(boolean flipY)
        {
            this.flipX = false;
            this.flipY = flipY;
        }

        public
        void setScale(float scale)
        {
            this.scale = scale;
        }

        public
        void setRegion(float x, float y, float width, float height)
        {
            this.regionX = x;
            this.regionY = y;
            this.regionWidth = width;
            this.regionHeight = height;
        }

        public
        void setViewSize(float width, float height)
        {
            this.viewWidth = width;
            this.viewHeight = height;
        }

        Builder()
        {
        }
    }

    /**
     * Package-level helpers that write straight into the given region's arrays, overwriting all
     * four values.
     */
    static
    void setUv(CropRegion region, float u0, float v0, float u1, float v1)
    {
        region.uv[0] = u0;
        region.uv[1] = v0;
        region.uv[2] = u1;
        region.uv[3] = v1;
    }

    static
    void setNormalized(CropRegion region, float x, float y, float w, float h)
    {
        region.normalizedRect[0] = x;
        region.normalizedRect[1] = y;
        region.normalizedRect[2] = w;
        region.normalizedRect[3] = h;
    }
}
