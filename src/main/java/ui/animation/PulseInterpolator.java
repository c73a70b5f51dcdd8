/*
 * Maps animation progress onto a list of values, each held constant across an evenly spaced
 * segment, with no blending inside a segment.
 */
package ui.animation;

import android.view.animation.Interpolator;

public final class PulseInterpolator implements Interpolator {

    private float[] values, fractions;

    private float segmentLength;

    // steps from value to value without blending between them
    public PulseInterpolator(final float... fractions) {

        this.values = fractions;

        // With fewer than two values, fractions stays null; getInterpolation returns 0 or the
        // single value before reading it.
        if (values != null && values.length > 1) {
            this.fractions = new float[values.length];
            segmentLength = 1f / (values.length-1);
            int i;
            for (i = 0; i < this.values.length; i++) {
                this.fractions[i] = i * segmentLength;
            }
        }
    }

    @Override
    public final float getInterpolation(final float input) {

        if (this.values == null || this.values.length == 0) {
            return 0.0f;
        }

        if (this.values.length == 1) {
            return this.values[0];
        }

        // Out-of-range progress is clamped to 0..1.
        final float clampedInput = Math.max(0.0f, Math.min(input, 1.0f));
        int prevIndex = 0, i;
        // Boundary inputs go to the earlier segment. E.g. values {a, b, c} give fractions {0, 0.5,
        // 1}: inputs from 0 to 0.5 return a, and inputs above 0.5 up to 1 return b.
        for (i = 0; i < this.values.length - 1; i++) {
            // find the segment that contains the input
            if (clampedInput == this.fractions[i] || (clampedInput < this.fractions[i+1] && clampedInput > this.fractions[i]) || clampedInput == this.fractions[i+1]) {
                prevIndex = i;
                break;
            }
        }

        return this.values[prevIndex];

    }
}
