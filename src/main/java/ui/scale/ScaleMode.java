package ui.scale;

public enum ScaleMode {
    PRESERVE_ASPECT_FIT,
    PRESERVE_ASPECT_CROP,
    CUSTOM;

    /**
     * Returns {x, y} factors: one stays 1 and the other stretches to fit the source aspect into
     * the output. E.g. 1920x1080 into 1080x1080 gives {1.78, 1}.
     */
    public static float[] computeScaleFactors(int rotation, int srcWidth, int srcHeight, int dstWidth,
                                              int dstHeight) {
        float[] scale = new float[] {1, 1};
        scale[1] = 1.0f;
        scale[0] = 1.0f;
        // a quarter turn swaps the source width and height
        if (rotation == 90 || rotation == 270) {
            int swap = srcHeight;
            srcHeight = srcWidth;
            srcWidth = swap;
        }
        final float srcAspect = (float) srcWidth / srcHeight;
        final float dstAspect = dstWidth / (float) dstHeight;
        if (srcAspect > dstAspect) { // source is wider than the output: stretch x
            scale[0] = dstHeight * srcAspect / dstWidth;

        } else { // source is taller than the output: stretch y
            scale[1] = dstWidth / srcAspect / (float) dstHeight;

        }

        return scale;
    }
}
