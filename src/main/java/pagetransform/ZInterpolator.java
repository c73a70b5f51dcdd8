package pagetransform;

import android.animation.TimeInterpolator;

/**
 * The depth curve of a page that moves away: it rises fast at first and slowly near the end, as
 * a point seen from focalLength away does when it recedes.
 */
final class ZInterpolator implements TimeInterpolator {
    private final float focalLength;

    ZInterpolator(float focalLength) {
        this.focalLength = focalLength;
    }

    @Override
    public float getInterpolation(float input) {
        return (1.0f - focalLength / (focalLength + input))
                / (1.0f - focalLength / (focalLength + 1.0f));
    }
}
