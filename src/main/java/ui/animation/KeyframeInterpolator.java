/*
 * Maps animation progress onto a list of keyframe values spaced evenly from 0 to 1. Each
 * neighboring pair is blended through ValueHelper.mapRange, and an optional per-segment
 * interpolator shapes the progress inside its segment. The constructor builds the key positions
 * and one empty interpolator slot per segment. The setters fill those slots, and getInterpolation
 * finds the segment and the local progress within it.
 */
package ui.animation;

import android.support.v4.media.ValueHelper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public final class KeyframeInterpolator implements Interpolator {

    /**
     * values is the caller's array itself, so later changes to it change the output. fractions[i]
     * is i / (values.length - 1).
     */
    private float[] values, fractions;
    private Interpolator[] segmentInterpolators;

    private float segmentLength;

    // will default to linear interpolator from each consecutive pair of input fractions
    public KeyframeInterpolator(final float... fractions) {

        this.values = fractions;

        // With fewer than two values, fractions and segmentInterpolators stay null;
        // getInterpolation returns before using them in that case.
        if (values != null && values.length > 1) {
            this.fractions = new float[values.length];
            segmentInterpolators = new Interpolator[values.length-1];
            segmentLength = 1f / (values.length-1);
            int i;
            for (i = 0; i < this.values.length; i++) {
                // E.g. three values give segmentLength 0.5 and fractions {0, 0.5, 1}.
                this.fractions[i] = i * segmentLength;
            }
        }
    }

    public final void setSegmentInterpolators(final AccelerateDecelerateInterpolator segmentInterpolator) {
        // Does nothing when there are fewer than two values; otherwise puts the same instance in
        // every slot.
        if (segmentInterpolators != null) {
            for (int i = 0; i < segmentInterpolators.length; i++) {
                this.segmentInterpolators[i] = segmentInterpolator;
            }
        }
    }

    public final void setSegmentInterpolator(final Interpolator segmentInterpolator, final int index) {
        // An out-of-range index, or a list of fewer than two values, is ignored without an error.
        if (segmentInterpolators != null && index >= 0 && index < segmentInterpolators.length ) {
            segmentInterpolators[index] = segmentInterpolator;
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

        final float clampedInput = Math.max(0.0f, Math.min(input, 1.0f));
        int prevIndex = 0, i;
        // The first segment whose closed range holds the input wins, so a boundary input belongs
        // to the earlier segment. With fractions {0, 0.5, 1}, input 0.5 picks segment 0 with t =
        // 1.
        for (i = 0; i < this.values.length - 1; i++) {
            // find the segment that contains the input
            if (clampedInput == this.fractions[i] || (clampedInput < this.fractions[i+1] && clampedInput > this.fractions[i]) || clampedInput == this.fractions[i+1]) {
                prevIndex = i;
                break;
            }
        }

        // position inside the segment, from 0 to 1
        final float t = (clampedInput - this.fractions[prevIndex]) / this.segmentLength;
        // E.g. input 0.75 with fractions {0, 0.5, 1} gives segment 1 and t = (0.75 - 0.5) / 0.5 =
        // 0.5. An empty slot passes t straight to mapRange.
        if (this.segmentInterpolators[prevIndex] != null ) {
            return ValueHelper.mapRange(this.values[prevIndex + 1], this.values[prevIndex], this.segmentInterpolators[prevIndex].getInterpolation(t), this.values[prevIndex]);
        } else {
            return ValueHelper.mapRange(this.values[prevIndex + 1], this.values[prevIndex], t, this.values[prevIndex]);
        }

    }
}
