/*
 * Shapes progress as a trapezoid: the output rises linearly from 0 to 1 up to riseEnd, holds at 1,
 * then falls linearly back to 0 from fallStart to the end.
 */
package ui.animation;

import android.view.animation.Interpolator;

public final class BezierInterpolator implements Interpolator {

    private float riseEnd = 0f, fallStart = 1f;

    /**
     * Clamped to 0..0.5 and mirrored: 0.2 rises over 0..0.2 and falls over 0.8..1.
     */
    public BezierInterpolator(final float value) {
        this.riseEnd = Math.min(Math.max(value, 0),0.5f);
        this.fallStart = 1 - this.riseEnd;
    }

    /**
     * Argument order does not matter; both ends are clamped to 0..1.
     */
    public BezierInterpolator(final float startTime, final float endTime) {
        this.riseEnd = Math.min(Math.max(Math.min(startTime, endTime), 0), 1);
        this.fallStart = Math.min(Math.max(Math.max(startTime, endTime), 0), 1);
    }

    @Override
    public final float getInterpolation(final float input) {
        // rise: in: 0.0 -> out: 0.0, in: riseEnd -> out: 1.0
        if (input <= this.riseEnd && this.riseEnd > 0) {
            // A riseEnd of 0 skips this branch and its division, and a fallStart of 1 skips the
            // fall, so (0, 1) gives a constant 1.
            return (1f / this.riseEnd) * input;
        }// fall: in: fallStart -> out: 1.0, in: 1.0 -> out: 0.0
        else if (input >= this.fallStart && this.fallStart < 1) {
            // E.g. with fallStart 0.8 this is 5 - 5 * input, giving 1 at 0.8 and 0 at 1.
            return 1f / (1 - this.fallStart) + (1f / (this.fallStart-1)) * input;
        }
        // between rise and fall -> 1.0
        return 1.0f;
    }

}
